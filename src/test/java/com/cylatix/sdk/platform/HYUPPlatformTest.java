/*
 * Exercises the platform's init, login, account switch, exit, real-name and plugin paths under
 * Robolectric against the HYUPServer stub. Each case starts from a platform initialised with a
 * fresh GameRecorder. Checks read the recorder's lines or look for log entries through
 * Heard.logged.
 */
package com.cylatix.sdk.platform;

import static org.junit.Assert.*;
import static testutil.Heard.logged;

import android.app.Activity;
import android.content.res.AssetManager;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.SDKParams;
import com.cylatix.sdk.UserExtraData;
import com.cylatix.sdk.plugin.HYUPAction;
import com.cylatix.sdk.plugin.HYUPPay;
import com.cylatix.sdk.stub.HYUPServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HYUPPlatformTest {

    private final HYUPPlatform platform = HYUPPlatform.getInstance();
    private final GameRecorder game = new GameRecorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        HYUPServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform.init(activity, game);
    }

    /**
     * An activity whose assets can be made to throw, so init meets a config it cannot read and
     * reports code 2.
     */
    public static class NoConfigActivity extends Activity {
        boolean broken;

        @Override
        public AssetManager getAssets() {
            // Throws only after the case sets broken, so building the activity still gets its
            // assets.
            if (broken) throw new IllegalStateException("no assets");
            return super.getAssets();
        }
    }

    @Test
    public void initReportsSuccessAndAConfigThatCannotBeReadFails() {
        assertEquals("init 1", game.calls.get(0));
        NoConfigActivity broken = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        broken.broken = true;
        GameRecorder other = new GameRecorder();
        platform.init(broken, other);
        assertEquals("init 2", other.calls.get(0));
        // A null listener is only logged, not thrown.
        platform.init(activity, null);
        assertTrue(logged("HYUPSDK", "HYUPInitListener must be not null."));
    }

    @Test
    public void guestLoginIsVerifiedByTheServer() {
        platform.login(activity);
        String first = game.await("login");
        // A guest login verified by the server gives code 4 and a numeric user id.
        assertTrue(first, first.matches("login 4 \\d+"));
        game.calls.clear();
        platform.loginCustom(activity, "wechat");
        // A custom login with wechat yields the same line, so it reaches the same user.
        assertEquals(first, game.await("login"));
        game.calls.clear();
        // An empty login result fails with code 5 and no token.
        HYUPSDK.getInstance().onLoginResult("");
        assertEquals("login 5 null", game.await("login"));
    }

    @Test
    public void switchAccountLogsOutThenLogsInAgain() {
        platform.login(activity);
        // substring(8) cuts off "login 4 " to leave the user id.
        String userID = game.await("login 4").substring(8);
        platform.switchAccount();
        assertEquals("switch " + userID, game.await("switch"));
        // The logout line comes just before the switch line.
        assertEquals("logout", game.calls.get(game.calls.size() - 2));
        game.calls.clear();
        platform.logout();
        assertEquals("logout", game.await("logout"));
    }

    @Test
    public void exitWithoutChannelExitReachesTheGame() {
        platform.exitSDK(game);
        assertEquals("exit", game.await("exit"));
    }

    @Test
    public void defaultUserHasNoRealNameAndPluginResultsReachTheGame() {
        // The default user has no anti-addiction or real-name state, so both return false.
        assertFalse(platform.queryAntiAddiction());
        assertFalse(platform.realNameRegister());
        platform.showAccountCenter();
        // As the expected list shows, 27 with "3" gives realname 2 true 3 and 29 with "0" gives
        // realname 1 false 0. 29 with a non-number adds no line, and code 50 reaches onResult.
        HYUPSDK.getInstance().onResult(27, "3");
        HYUPSDK.getInstance().onResult(29, "0");
        HYUPSDK.getInstance().onResult(29, "x");
        HYUPSDK.getInstance().onResult(50, "other");
        assertEquals("[init 1, realname 2 true 3, realname 1 false 0, result 50]", game.calls.toString());
    }

    @Test
    public void extraDataAndActionsReachThePlugins() {
        platform.submitExtraData(new UserExtraData());
        assertTrue(logged("HYUPSDK", "default user takes no extra data."));
        HYUPAction.getInstance().login(new SDKParams().put("userID", "7"));
        // The log action plugin records login with its params, but the empty buy leaves no line.
        HYUPAction.getInstance().buy(new SDKParams());
        assertTrue(logged("LogAction", "login {userID=7}"));
        assertFalse(logged("LogAction", "buy"));
    }

    @Test
    public void failedOrdersAreCheckedOnlyInASingleGameWithAnAdditionalPay() {
        // Outside single-game mode the check stops at once; inside it, a pay plugin without
        // IAdditionalPay is logged.
        HYUPPay.getInstance().checkFailedOrders();
        assertTrue(logged("HYUPSDK", "curr is not single game"));
        HYUPSDK.getInstance().getSDKParams().put("HYUP_SINGLE_GAME", "true");
        HYUPPay.getInstance().checkFailedOrders();
        assertTrue(logged("HYUPSDK", "single pay channel must implement IAdditionalPay"));
    }
}
