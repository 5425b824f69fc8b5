/*
 * Robolectric tests for the protocol pages and the consent dialog that `HYUPPlatform` shows.
 * `setUp` starts the local stub server, builds a bare activity and calls `init`, which leaves the
 * consent dialog as the latest dialog before each test runs. The tests check which page
 * `showProtocol` loads into the shared `WebView` for each overload, and that agreeing to consent
 * is remembered. Declining consent is checked by turning `System.exit` into an exception so the
 * exit status can be read.
 */
package com.cylatix.sdk.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.base.web.WebViewHelper;
import com.cylatix.sdk.permission.HYUPProtocolActivity;
import com.cylatix.sdk.stub.HYUPServer;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HYUPProtocolTest {

    /**
     * Pages the stub server serves on loopback port 18601; `loadedUrl()` must equal these exactly,
     * so any change to host, port or path breaks the assertions.
     */
    private static final String USER_URL = "http://127.0.0.1:18601/protocol/user.html";
    private static final String PRIVACY_URL = "http://127.0.0.1:18601/protocol/privacy.html";
    /**
     * A shared singleton, so it keeps its state between calls; `setUp` calls `init` again before
     * every test.
     */
    private final HYUPPlatform platform = HYUPPlatform.getInstance();
    private final GameRecorder game = new GameRecorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The stub server has to be running before `init`, because every protocol page the tests
        // load comes from it.
        HYUPServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts with the consent dialog as the latest dialog; the second and third
        // tests read it through `latest()` without opening it themselves.
        platform.init(activity, game);
    }

    /**
     * Tests compare the returned dialog by identity to tell whether a call opened a new dialog or
     * left the old one in front.
     */
    private Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, String id) {
        // Looks the id up by name at run time; an unknown name gives 0, `findViewById` then
        // returns null, and the cast line fails with a NullPointerException.
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return ((TextView) dialog.findViewById(res)).getText().toString();
    }

    private String loadedUrl() {
        // Every page, whether in a dialog or in `HYUPProtocolActivity`, is expected to load into
        // the one `WebView` that `WebViewHelper` keeps for the activity.
        return shadowOf(WebViewHelper.getInstance().getWebView(activity)).getLastLoadedUrl();
    }

    @Test
    public void showProtocolShowsThePrivacyOrUserPage() {
        // With no type argument, the privacy page is shown.
        platform.showProtocol(activity);
        assertEquals("《隐私政策》", text(latest(), "hyup_protocol_detail_title"));
        assertEquals(PRIVACY_URL, loadedUrl());
        // Type 1 selects the user-agreement page.
        platform.showProtocol(activity, 1);
        assertEquals("《用户协议》", text(latest(), "hyup_protocol_detail_title"));
        assertEquals(USER_URL, loadedUrl());
        Dialog shown = latest();
        // Once `HYUP_PROTOCOL_URL` is blanked, the same call opens no new dialog, so the previous
        // dialog stays the latest one.
        HYUPSDK.getInstance().getSDKParams().put("HYUP_PROTOCOL_URL", "");
        platform.showProtocol(activity, 1);
        assertSame(shown, latest());
        // The `String` overload starts `HYUPProtocolActivity` instead of opening a dialog.
        // Robolectric only records the intent, so the test builds the activity from it.
        platform.showProtocol(activity, "http://127.0.0.1:18601/notice.html");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(HYUPProtocolActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18601/notice.html", loadedUrl());
        int back = activity.getResources().getIdentifier("hyup_protocol_detail_back", "id", activity.getPackageName());
        int title = activity.getResources().getIdentifier("hyup_protocol_detail_title", "id", activity.getPackageName());
        // On this page the title view shows the back label "返回" rather than a page title.
        assertEquals("返回", ((TextView) page.findViewById(title)).getText().toString());
        page.findViewById(back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void consentIsAskedUntilAgreedAndItsLinksOpenThePages() {
        Dialog consent = latest();
        assertTrue(consent.isShowing());
        Spanned desc = (Spanned) ((TextView) consent.findViewById(activity.getResources()
                .getIdentifier("hyup_protocol_desc", "id", activity.getPackageName()))).getText();
        // Spans come back in text order: the first covers the user-agreement name, and the second
        // opens the privacy page.
        ClickableSpan[] links = desc.getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals("《用户协议》", desc.subSequence(desc.getSpanStart(links[0]), desc.getSpanEnd(links[0])).toString());
        // The span is clicked with a null view, so its `onClick` must not use its argument.
        links[1].onClick(null);
        assertEquals(PRIVACY_URL, loadedUrl());
        consent.findViewById(activity.getResources().getIdentifier("hyup_protocol_ok", "id", activity.getPackageName())).performClick();
        assertFalse(consent.isShowing());
        Dialog before = latest();
        // After the user agrees, a second `init` shows no consent dialog, so the agreement has
        // been remembered.
        platform.init(activity, game);
        assertSame(before, latest());
    }

    @Test
    public void decliningConsentFinishesTheGame() {
        Dialog consent = latest();
        // The original manager is restored in `finally` so that later tests and the runner itself
        // can exit normally.
        SecurityManager original = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty `checkPermission` allows everything else, including the
            // `setSecurityManager` call in `finally`.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            consent.findViewById(activity.getResources().getIdentifier("hyup_protocol_cancel", "id", activity.getPackageName())).performClick();
            // Reached only if the cancel click returned without trying to exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(original);
        }
        // The exception stops the click handler at the exit call, so the handler must call
        // `finish()` on the activity before it exits.
        assertTrue(activity.isFinishing());
    }
}
