/*
 * Builds the consent dialog, and the dialogs for the agreement text that it links to, for the host
 * Activity. BuildDialog inflates a consent layout and turns two fixed four-character ranges near
 * the end of its preset text into coloured, underlined links. Tapping a link calls getAgreement,
 * which shows a waiting spinner and posts a request to the configured server. On success it opens
 * a second instance of this class through BuildSubDialog to show the returned text. Every button
 * runs the stored GambleDialogListener callback first and then dismisses the dialog.
 */
package com.fensatia.proxy.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.proxy.beans.AgreementResult;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance is meant to be set up by exactly one Build method, because each one replaces the
 * content view and rebinds the view fields.
 */
public class GambleAgreementDialog extends Dialog {

    /**
     * Which of these fields are bound depends on the Build method used: txt_Title only in
     * BuildSubDialog, and the two buttons only in BuildDialog.
     */
    private TextView txt_Title, txt_Content;
    private Button btn_Ensure, btn_Cancel;
    private ImageView btn_Close;

    /**
     * Read at click time rather than when the handlers are attached, so it may be assigned after
     * the click listeners are set up.
     */
    private GambleDialogListener gambleDialogListener;
    /**
     * Kept so that the link click handlers, which only receive a View, can pass the Activity on to
     * getAgreement.
     */
    private Activity mActivity;

    public GambleAgreementDialog(Activity activity) {
        super(activity, ResourceUtil.getResStyleByName("GambleDialog"));
        this.mActivity = activity;
    }

    /**
     * Returns this so the caller can chain show(). canBack controls whether the back key or an
     * outside touch can cancel the dialog.
     */
    public GambleAgreementDialog BuildDialog(boolean canBack, GambleDialogListener listener) {
        setContentView(ResourceUtil.getResLayoutByName("gamble_dialog_authority"));
        // Stretches the dialog window to the full screen width. The window attributes are read and
        // written after setContentView.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        txt_Content = findViewById(ResourceUtil.getResIdByName("gamble_dialog_content"));
        btn_Ensure = findViewById(ResourceUtil.getResIdByName("gamble_dialog_ensure"));
        btn_Cancel = findViewById(ResourceUtil.getResIdByName("gamble_dialog_cancel"));

        txt_Content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The link text comes from the layout's preset string, so the span offsets below depend on
        // how that string ends.
        String text = txt_Content.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text);
        UnderlineSpan underlineSpan1 = new UnderlineSpan();
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        ForegroundColorSpan clickColor1 = new ForegroundColorSpan(Color.parseColor("#dd5a49"));
        ForegroundColorSpan clickColor2 = new ForegroundColorSpan(Color.parseColor("#dd5a49"));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                getAgreement(mActivity, "隐私协议", 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                getAgreement(mActivity, "用户协议", 2);
            }
        };
        // 设置下划线、点击事件和文字颜色
        spannableString.setSpan(underlineSpan1, text.length() - 14, text.length() - 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The first link covers the four characters from length-14 up to, but not including,
        // length-10. For a 50-character text that is indices 36 to 39. The text must have at least
        // 14 characters, or setSpan throws on the negative start.
        spannableString.setSpan(clickableSpan1, text.length() - 14, text.length() - 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickColor1, text.length() - 14, text.length() - 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan2, text.length() - 7, text.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second link covers length-7 up to length-3, which is indices 43 to 46 for a
        // 50-character text. It opens agreement type 2.
        spannableString.setSpan(clickableSpan2, text.length() - 7, text.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickColor2, text.length() - 7, text.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod, set on the next line, replaces the scrolling method set earlier. It
        // extends ScrollingMovementMethod, so the text still scrolls, and it also sends taps to
        // the ClickableSpans.
        txt_Content.setText(spannableString);
        // 设置可点击文字信息
        txt_Content.setMovementMethod(LinkMovementMethod.getInstance());
        btn_Ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != gambleDialogListener)
                    gambleDialogListener.ensure();

                // Dismisses after the callback runs, so the listener still sees the dialog as
                // showing.
                GambleAgreementDialog.this.dismiss();
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != gambleDialogListener)
                    gambleDialogListener.cancel();

                GambleAgreementDialog.this.dismiss();
            }
        });
        setCancelable(canBack);
        // Assigned last. This still works because the click handlers above read the field only
        // when a click happens.
        this.gambleDialogListener = listener;

        return this;
    }

    /**
     * Shows a title and server-supplied content with only a close button. It has no cancel button,
     * so cancel() is never called from this layout.
     */
    public GambleAgreementDialog BuildSubDialog(String title, String content, String ensureBtnText, boolean canBack, GambleDialogListener listener) {
        setContentView(ResourceUtil.getResLayoutByName("gamble_dialog_agreement"));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        txt_Title = findViewById(ResourceUtil.getResIdByName("gamble_dialog_title"));
        txt_Content = findViewById(ResourceUtil.getResIdByName("gamble_dialog_content"));
        btn_Close = findViewById(ResourceUtil.getResIdByName("gamble_btn_close"));

        txt_Content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Closing counts as acknowledgement, so the close button calls ensure() rather than
        // cancel().
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != gambleDialogListener)
                    gambleDialogListener.ensure();

                GambleAgreementDialog.this.dismiss();
            }
        });
        txt_Title.setText(title);
        txt_Content.setText(content);
        setCancelable(canBack);
        this.gambleDialogListener = listener;

        return this;
    }

    /**
     * type selects the agreement on the server (1 for the link titled 隐私协议, 2 for 用户协议), and title
     * becomes the heading of the result dialog. The request runs in the background and both
     * outcomes dismiss the spinner.
     */
    public void getAgreement(final Activity activity, final String title, int type) {
        // The waiting dialog cannot be cancelled, so it stays up until one of the callbacks below
        // dismisses it.
        final GambleDialog waitingDialog = new GambleDialog(activity)
                .BuildWaiting("正在获取");
        waitingDialog.show();
        // ct and ac select the server action. The ids come from the SDK configuration, and an
        // absent key goes into the map as whatever getSDKParam returns for it.
        Map<String, String> params = new HashMap<>();
        params.put("ct", "agreement");
        params.put("ac", "info");
        params.put("type", String.valueOf(type));
        params.put("device", "12345678");
        params.put("version", ConfigReaderUtil.SDK_VERSION);
        params.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_AppID"));
        params.put("game_id_proxy", ConfigReaderUtil.getSDKParam("Gamble_GameID"));
        params.put("from_id", ConfigReaderUtil.getSDKParam("Gamble_PackageID"));

        // The request is built without the helper's common parameters, so only the fields in this
        // map are sent.
        ConnectionUtil.postBackgroundWithoutCommonParams(mActivity, ConfigReaderUtil.getSDKParam("Gamble_ServerUrl"), params,
                AgreementResult.class, new IConnectionListener() {
                    @Override
                    public <T extends ResponseBean> void onSuccess(T connectionResult) {
                        // The cast relies on AgreementResult.class being passed as the response
                        // type above.
                        AgreementResult bean = (AgreementResult) connectionResult;
                        // The result dialog gets empty callbacks because closing it needs no
                        // follow-up. It is created from the activity argument rather than from
                        // this dialog.
                        new GambleAgreementDialog(activity).BuildSubDialog(title, bean.getContent(), "确认", true,
                                new GambleDialogListener() {
                                    @Override
                                    public void ensure() {

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }).show();
                        // Dismissed after the new dialog is shown, so no gap appears between the
                        // spinner and the agreement text.
                        waitingDialog.dismiss();
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure only a log entry is written and the spinner is removed; no
                        // message is shown to the user.
                        LogUtil.e("Gamble_Common", "融合SDK发起网络请求失败: " + error);
                        waitingDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Callbacks that the dialog invokes just before dismissing itself.
     */
    public interface GambleDialogListener {
        void ensure();

        void cancel();
    }
}
