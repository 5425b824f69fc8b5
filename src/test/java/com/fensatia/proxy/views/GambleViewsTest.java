/*
 * Tests the dialog classes and `ResourceUtil` on a bare activity, with only the stub server and
 * the two utilities initialised. The agreement dialog's links fetch texts from the server, showing
 * a waiting dialog until a sub dialog replaces it. The tests also check what the confirm, tips,
 * progress, waiting and notice dialogs show and how their buttons behave, and that `ResourceUtil`
 * resolves names and handles unknown ones. Listener calls are appended to `heard`, so each test
 * can assert their order.
 */
package com.fensatia.proxy.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.stub.GambleServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Heard;

@RunWith(RobolectricTestRunner.class)
public class GambleViewsTest {

    private Activity activity;
    /**
     * Both listeners write to this one list, so its order shows the order of calls across dialogs.
     */
    private final List<String> heard = new ArrayList<String>();

    private final GambleDialog.GambleDialogListener dialogListener = new GambleDialog.GambleDialogListener() {
        public void ensure() { heard.add("ensure"); }
        public void cancel() { heard.add("cancel"); }
    };
    private final GambleAgreementDialog.GambleDialogListener agreementListener = new GambleAgreementDialog.GambleDialogListener() {
        public void ensure() { heard.add("ensure"); }
        public void cancel() { heard.add("cancel"); }
    };

    @Before
    public void setUp() throws Exception {
        GambleServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialogs and the `view` helper look up resources by name, so `ResourceUtil` is
        // initialised here, before anything is built.
        ResourceUtil.init(activity);
        ConfigReaderUtil.init(activity);
    }

    /**
     * The generic return lets each caller choose the view type; the cast happens where the result
     * is assigned.
     */
    private <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getResIdByName(id));
    }

    /** Runs the main looper until the latest dialog is not the given one. */
    private Dialog awaitNewDialog(final Dialog old) {
        // Keeps running the looper until a different dialog has been recorded as the latest one.
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != old;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreementLinksOpenTheServersTexts() throws Exception {
        GambleAgreementDialog dialog = new GambleAgreementDialog(activity).BuildDialog(false, agreementListener);
        dialog.show();
        Spanned text = (Spanned) this.<TextView>view(dialog, "gamble_dialog_content").getText();
        // There are two links, privacy then user agreement, and each is also underlined and
        // coloured.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("隐私协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        assertEquals(2, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);

        // Clicking the user-agreement link shows a waiting dialog while the text is requested.
        // When the text arrives, the waiting dialog is dismissed and a sub dialog shows the title
        // and the text.
        links[1].onClick(null);
        GambleDialog waiting = (GambleDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Dialog sub = awaitNewDialog(waiting);
        assertFalse(waiting.isShowing());
        assertEquals("用户协议", this.<TextView>view(sub, "gamble_dialog_title").getText().toString());
        assertTrue(this.<TextView>view(sub, "gamble_dialog_content").getText().toString().startsWith("用户协议："));

        // Ensure and cancel each dismiss their dialog and report once, giving the order `"[ensure,
        // cancel]"`.
        view(dialog, "gamble_dialog_ensure").performClick();
        assertFalse(dialog.isShowing());
        GambleAgreementDialog declined = new GambleAgreementDialog(activity).BuildDialog(false, agreementListener);
        declined.show();
        view(declined, "gamble_dialog_cancel").performClick();
        assertFalse(declined.isShowing());
        assertEquals("[ensure, cancel]", heard.toString());
    }

    @Test
    public void aFailedAgreementRequestOnlyClosesTheWaitingDialog() throws Exception {
        // This request fails, so no new dialog appears; the waiting dialog is only dismissed and
        // stays the latest dialog.
        new GambleAgreementDialog(activity).getAgreement(activity, "其他协议", 3);
        final GambleDialog waiting = (GambleDialog) ShadowDialog.getLatestDialog();
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !waiting.isShowing();
            }
        });
        assertFalse(waiting.isShowing());
        assertSame(waiting, ShadowDialog.getLatestDialog());
    }

    @Test
    public void subDialogCloseReportsEnsure() {
        // Closing the sub dialog with its close button reports `ensure`, not `cancel`.
        GambleAgreementDialog sub = new GambleAgreementDialog(activity).BuildSubDialog("隐私协议", "内容", "确认", true, agreementListener);
        sub.show();
        view(sub, "gamble_btn_close").performClick();
        assertFalse(sub.isShowing());
        assertEquals("[ensure]", heard.toString());
    }

    @Test
    public void confirmAndTipsDialogs() {
        GambleDialog confirm = new GambleDialog(activity).BuildConfirm("标题", "内容", "好", "不", false, dialogListener);
        confirm.show();
        view(confirm, "gamble_dialog_cancel").performClick();
        assertFalse(confirm.isShowing());
        GambleDialog tips = new GambleDialog(activity).BuildTips("标题", "内容", "知道了", true, dialogListener);
        tips.show();
        // Tips dialogs hide the cancel button and the divider beside it, and label the ensure
        // button with the given text.
        assertEquals(View.GONE, view(tips, "gamble_dialog_cancel").getVisibility());
        assertEquals(View.GONE, view(tips, "gamble_dialog_middle_line").getVisibility());
        assertEquals("知道了", this.<TextView>view(tips, "gamble_dialog_ensure").getText().toString());
        // With `setEnsureWithoutDismiss`, ensure still reports to the listener but the dialog
        // stays open.
        tips.setEnsureWithoutDismiss();
        view(tips, "gamble_dialog_ensure").performClick();
        assertTrue(tips.isShowing());
        assertEquals("[cancel, ensure]", heard.toString());

        // A progress dialog sets its content text when built, without being shown.
        GambleDialog progress = new GambleDialog(activity).BuildProgress("请稍候", "支付中", false);
        assertEquals("支付中", this.<TextView>view(progress, "gamble_dialog_content").getText().toString());
    }

    @Test
    public void waitingAnimatesOnlyWhileShown() {
        GambleDialog waiting = new GambleDialog(activity).BuildWaiting("正在获取");
        // The loading image's animation runs only between `show` and `dismiss`.
        AnimationDrawable animation = (AnimationDrawable) this.<ImageView>view(waiting, "gamble_loading_img").getDrawable();
        assertFalse(animation.isRunning());
        waiting.show();
        assertTrue(animation.isRunning());
        waiting.dismiss();
        assertFalse(animation.isRunning());
    }

    @Test
    public void noticeShowsItsImageAndSavesItOnLongPress() throws Exception {
        // With a null image URL, the image view is hidden.
        GambleDialog plain = new GambleDialog(activity).BuildNotice("公告", null, "内容", "好", dialogListener);
        assertEquals(View.GONE, view(plain, "gamble_img_notice").getVisibility());

        File png = File.createTempFile("code", ".png");
        // The URI points at a file that does not exist, so no image loads; a long press still asks
        // to save, but confirming inserts nothing.
        GambleDialog failed = new GambleDialog(activity).BuildNotice("公告", png.toURI() + ".missing", "内容", "好", dialogListener);
        ImageView failedImage = view(failed, "gamble_img_notice");
        failedImage.performLongClick();
        // The latest dialog is the save confirmation opened by the long press; its ensure does not
        // reach `dialogListener`.
        view(ShadowDialog.getLatestDialog(), "gamble_dialog_ensure").performClick();
        assertNull(failedImage.getDrawable());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        FileOutputStream out = new FileOutputStream(png);
        // Writes a real 20×20 PNG so that the file URI decodes to an image.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        GambleDialog notice = new GambleDialog(activity).BuildNotice("公告", png.toURI().toString(), "内容", "好", dialogListener);
        notice.show();
        final ImageView image = view(notice, "gamble_img_notice");
        // The image loads asynchronously, so the looper runs until a drawable is set.
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        image.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        view(confirm, "gamble_dialog_ensure").performClick();
        assertEquals("保存二维码到相册完毕...", ShadowToast.getTextOfLatestToast());
        // Exactly one insert reaches the content resolver, made by the save that succeeded.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        view(notice, "gamble_dialog_ensure").performClick();
        // Only the notice's own ensure reaches `dialogListener`; neither save confirmation is
        // reported there.
        assertEquals("[ensure]", heard.toString());
        assertFalse(notice.isShowing());
    }

    @Test
    public void resourcesAreFoundByName() {
        assertNotEquals(0, ResourceUtil.getResLayoutByName("gamble_dialog"));
        assertNotEquals(0, ResourceUtil.getResIdByName("gamble_dialog_title"));
        assertNotEquals(0, ResourceUtil.getResStyleByName("GambleDialog"));
        assertNotNull(ResourceUtil.getDrawable("gamble_close"));
        assertTrue(activity.getString(ResourceUtil.getResStringByName("gamble_authority_content")).endsWith("《用户协议》条款"));
        // Unknown names give 0 for integer ids and null for drawables and styleables.
        assertEquals(0, ResourceUtil.getResLayoutByName("no_such_layout"));
        assertNull(ResourceUtil.getDrawable("no_such_drawable"));
        assertNull(ResourceUtil.getResStyleableByName("no_such_styleable"));
    }
}
