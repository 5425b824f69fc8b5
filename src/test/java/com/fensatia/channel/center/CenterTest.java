/*
 * Tests the official channel through `GambleSDK`, starting from the state `ChannelTestBase`
 * builds: the channel is initialised, consent is agreed and listeners are registered. Each test
 * makes SDK calls, then checks two things: the strings the game listeners add to `game`, and the
 * log lines each tracker writes, found with `Heard.logged(tag, text)`. Between them the tests
 * cover consent on repeated init, login and first-login registration, logout, browser payment
 * confirmed on resume, role submission, exit on back press, lifecycle forwarding and permission
 * results.
 */
package com.fensatia.channel.center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Heard.logged;

import android.Manifest;
import android.content.Intent;

import com.fensatia.center.GambleCenter;
import com.fensatia.center.floatball.FloatBallManager;
import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.stub.GambleServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testutil.Heard;

@RunWith(RobolectricTestRunner.class)
public class CenterTest extends ChannelTestBase {

    /**
     * Every message is prefixed with `"login "` so that `game.await("login")` finds it; the tests
     * then strip the prefix with `substring(6)`.
     */
    private final ILoginListener loginListener = new ILoginListener() {
        public void onSuccess(String msg) { game.add("login " + msg); }
        public void onFail(String errorMsg) { game.add("login fail " + errorMsg); }
    };

    /**
     * Each text must appear in some log entry under the tag; the failure message names the tag and
     * the missing text.
     */
    private void assertLogged(String tag, String... texts) {
        for (String text : texts) {
            assertTrue(tag + " " + text, logged(tag, text));
        }
    }

    @Test
    public void initAsksConsentOnceThenStartsTheTrackers() {
        // Index 0 holds the result of the `init` in the base class setup, which finished after the
        // consent click.
        assertEquals("init 1", game.calls.get(0));
        assertLogged("Tracking", "initWithKeyAndChannelId");
        assertLogged("AppLog", "init[");
        assertLogged("BDConvert", "init[");
        assertLogged("TurboAgent", "init[", "onAppActive");
        assertLogged("GismSDK", "init[", "onLaunchApp");
        assertLogged("GDTAction", "start");
        assertLogged("BaiduAction", "setPrivacyStatus[1]");
        assertLogged("QiLinTrans", "init[");
        Object consent = ShadowDialog.getLatestDialog();
        // Clearing the calls lets `await` match only the result of the repeated `init`.
        game.calls.clear();
        sdk.init(activity, initListener);
        assertEquals("init 1", game.await("init"));
        // With consent already stored, the repeated `init` opens no new dialog.
        assertSame(consent, ShadowDialog.getLatestDialog());

        // Clearing the `"gamble_sdk"` preferences erases the stored agreement, so the next `init`
        // asks again. Cancelling then reports failure as entry 1, after the `"init 1"` from the
        // `init` above.
        activity.getSharedPreferences("gamble_sdk", 0).edit().clear().commit();
        sdk.init(activity, initListener);
        click("gamble_dialog_cancel");
        assertEquals("init fail 用户未同意协议", game.calls.get(1));
    }

    @Test
    public void loginIsVerifiedAndAFirstLoginIsReportedAsRegistration() throws Exception {
        sdk.login(activity, loginListener);
        // `substring(6)` drops `"login "` and leaves the user JSON.
        JSONObject user = new JSONObject(game.await("login").substring(6));
        assertEquals("3001", user.getString("gid"));
        // The sign must equal what the stub server computes from `user_id` and `timestamp`.
        assertEquals(GambleServer.sign(user.getString("user_id"), user.getString("timestamp")), user.getString("sign"));
        // On the first login against a freshly reset server, each tracker is told about a
        // registration.
        assertLogged("Tracking", "setRegisterWithAccountID[" + user.getString("user_id"), "setLoginSuccessBusiness");
        assertLogged("GameReportHelper", "onEventRegister");
        assertLogged("BaiduAction", "logAction[REGISTER]");
        assertLogged("TurboAgent", "onRegister");
        assertLogged("GismSDK", "registerType[mobile]");
        assertLogged("GDTAction", "onRegister");
        assertLogged("QiLinTrans", "uploadTrans[register]");

        // Clearing the log makes the checks below see only the second login, which must not report
        // a registration again.
        ShadowLog.clear();
        game.calls.clear();
        sdk.login(activity, loginListener);
        assertEquals(user.getString("user_id"), new JSONObject(game.await("login").substring(6)).getString("user_id"));
        assertLogged("Tracking", "setLoginSuccessBusiness");
        assertFalse(logged("Tracking", "setRegisterWithAccountID"));
    }

    @Test
    public void logoutReachesTheGameAndClearsTheToutiaoUser() {
        sdk.logout(activity);
        // `sdk.logout` reaches the game with `false`, while `GambleCenter.logout` passes its flag
        // through unchanged.
        assertEquals("[init 1, logout false]", game.calls.subList(0, 2).toString());
        assertLogged("AppLog", "setUserUniqueID[null]");
        GambleCenter.getInstance().logout(activity, true);
        assertTrue(game.calls.contains("logout true"));
    }

    @Test
    public void payOpensThePayPageAndAsksTheServerOnResume() {
        sdk.login(activity, loginListener);
        game.await("login");
        IPayListener payListener = new IPayListener() {
            // The success message records whether Tracking had already logged `setPayment`, so
            // `"paid g2 true"` proves the tracking happens before the game is told.
            public void onSuccess(String msg) { game.add("paid " + msg + " " + logged("Tracking", "setPayment")); }
            public void onFail(String errorMsg) { game.add("pay fail " + errorMsg); }
        };
        sdk.pay(activity, order("g1"), payListener);
        // The order is placed asynchronously; the looper runs until the browser intent has been
        // started.
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return shadowOf(activity).peekNextStartedActivity() != null; }
        });
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The pay page is served by the stub server on port 18602 and carries the order id.
        assertTrue(page.getDataString().startsWith("http://127.0.0.1:18602/pay?order_id="));
        // Returning to the game triggers the server query; `g1` was never marked paid, so the game
        // is told the payment failed.
        sdk.onResume();
        assertEquals("pay fail 订单未支付", game.await("pay"));

        sdk.pay(activity, order("g2"), payListener);
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return shadowOf(activity).peekNextStartedActivity() != null; }
        });
        // Marking the order paid before `onResume` makes the query succeed.
        GambleServer.markPaid("g2");
        sdk.onResume();
        assertEquals("paid g2 true", game.await("paid"));
        // A total price of 499 reaches most trackers as 4.99, reaches Baidu as the raw 499, and
        // reaches QiLin as 4.
        assertLogged("Tracking", "setPayment[g2, gamble, CNY, 4.99]");
        assertLogged("GameReportHelper", "onEventPurchase");
        assertLogged("BaiduAction", "logAction[PURCHASE, {\"purchase_money\":499}]");
        assertLogged("TurboAgent", "onPay[4.99]", "onOrderSubmit[4.99]", "onOrderPayed[4.99]");
        assertLogged("GismSDK", "payAmount[4.99]");
        assertLogged("GDTAction", "onPurchase");
        assertLogged("QiLinTrans", "uploadTrans[purchase, {\"money\":4}]");
    }

    /**
     * Only the order id varies between orders; the price is always 499 and the product is always
     * `"gem60"`.
     */
    private static GamePayParams order(String id) {
        GamePayParams params = new GamePayParams();
        params.setGameOrderID(id);
        params.setTotalPrice(499);
        params.setProductId("gem60");
        return params;
    }

    @Test
    public void rolesReachTheServerAndTheGameHearsTheResult() {
        ISubmitRoleInfoListener listener = new ISubmitRoleInfoListener() {
            public void onSuccess() { game.add("role ok"); }
            public void onFail(String errorMsg) { game.add("role fail " + errorMsg); }
        };
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        sdk.submitRoleInfo(activity, role, listener);
        // With only a server id set, the SDK rejects the role as incomplete.
        assertEquals("role fail 角色信息不全", game.await("role"));
        role.setRoleId("r1");
        sdk.submitRoleInfo(activity, role, listener);
        assertEquals("role ok", game.await("role ok"));
    }

    @Test
    public void backPressConfirmsThenStopsReyunBeforeExit() {
        // Back press shows a confirm dialog. The exit listener records whether Tracking logged
        // `exitSdk` first, and it sits at index 1 after the `init` entry.
        sdk.onBackPressed();
        click("gamble_dialog_ensure");
        assertEquals("exit true", game.calls.get(1));
    }

    @Test
    public void lifecycleDrivesTheFloatBallTrackersAndBaidu() {
        // Baidu and GDT are started with values from the channel config during setup.
        assertLogged("BaiduAction", "init[", "100005, baidu-key]");
        assertLogged("GDTAction", "init[", "100006, gdt-secret, CHANNEL_TENCENT, 4001]");
        sdk.onResume();
        // The float ball is shown asynchronously after resume, so the test idles until it is
        // visible.
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !FloatBallManager.getInstance().isDisappear(); }
        });
        assertLogged("AppLog", "onResume");
        assertLogged("TurboAgent", "onPageResume");
        assertLogged("GDTAction", "logAction[START_APP]");
        assertLogged("QiLinTrans", "onResume");
        // Pausing hides the ball at once, with no idling needed.
        sdk.onPause();
        assertTrue(FloatBallManager.getInstance().isDisappear());
        assertLogged("AppLog", "onActivityPause");
        assertLogged("TurboAgent", "onPagePause");

        // A permission result reaches Baidu only when it includes `READ_PHONE_STATE`; `CAMERA`
        // alone is not forwarded.
        sdk.onRequestPermissionsResult(activity, 7, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertFalse(logged("BaiduAction", "onRequestPermissionsResult"));
        sdk.onRequestPermissionsResult(activity, 7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertLogged("BaiduAction", "onRequestPermissionsResult[7");
    }
}
