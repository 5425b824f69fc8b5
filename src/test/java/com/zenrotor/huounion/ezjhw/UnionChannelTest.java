/*
 * Robolectric tests drive the channel code (UserImpl, PayImpl, ChannelProxyApplication and the
 * host's activity listener) against GambleServer on this machine, and check results in two places:
 * the report strings kept by the HuoUnion fetchers and the log lines of the tracker stubs. setUp
 * starts the server fresh, builds an activity, binds FloatBallService, clears the static report
 * lists, gives the host its context, params and role, then creates a UserImpl and accepts the
 * agreement dialog. Results arrive through the main looper, so the helpers idle it until a
 * matching report shows up.
 */
package com.zenrotor.huounion.ezjhw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Heard.logged;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fensatia.center.floatball.FloatBallManager;
import com.fensatia.center.service.FloatBallService;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.stub.GambleServer;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.OrderInfo;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.Heard;

@RunWith(RobolectricTestRunner.class)
public class UnionChannelTest {

    /**
     * The HuoUnionSDK singleton keeps its context, params and role across tests, so setUp sets all
     * three again each time and some tests null the context on purpose.
     */
    private final HuoUnionSDK host = HuoUnionSDK.getInstance();
    private Activity activity;
    private UserImpl user;

    @Before
    public void setUp() throws Exception {
        GambleServer.start();
        // The server's maps are static, so reset clears devices, orders, paid flags and red bags
        // that an earlier test left behind.
        GambleServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatBallService service = Robolectric.setupService(FloatBallService.class);
        // Robolectric has no real service binding, so the float ball's bindService to
        // FloatBallService gets this service instance's binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FloatBallService.class), service.onBind(null));
        // These lists are static and fill during the whole run; clearing them here makes
        // assertions such as the exact list in initNeedsTheHostActivity see only this test's
        // reports.
        HuoUnionAppFetcher.reports.clear();
        HuoUnionUserFetcher.reports.clear();
        HuoUnionPayFetcher.reports.clear();
        host.setContext(activity);
        host.setSDKParams(new SDKParams().put("app_id", "2001"));
        host.setGameRole(role("1", "r1"));
        user = new UserImpl(activity);
        // agree() must run after UserImpl is created, because it clicks the newest dialog, and it
        // waits for init's onResult so each test starts initialised.
        agree();
    }

    @After
    public void tearDown() {
        // Destroys the FloatBallManager singleton so the next test does not inherit its float
        // ball.
        FloatBallManager.getInstance().destroy();
    }

    private void agree() {
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResIdByName("gamble_dialog_ensure")).performClick();
        await(HuoUnionAppFetcher.reports, "onResult");
    }

    private static HuoUnionUserInfo role(String event, String roleId) {
        HuoUnionUserInfo role = new HuoUnionUserInfo();
        role.setEvent(event);
        role.setRoleId(roleId);
        role.setServerId("s1");
        role.setRoleLevel(3);
        return role;
    }

    /** Waits for a report starting with prefix, and returns the latest such. */
    private static String await(final List<String> reports, final String prefix) {
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return last(reports, prefix) != null; }
        });
        return last(reports, prefix);
    }

    /**
     * Scans from the end so the newest match wins: with [onResult 1 a, onResult -1 b] and prefix
     * "onResult" it returns the second. It returns null if nothing matches.
     */
    private static String last(List<String> reports, String prefix) {
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (reports.get(i).startsWith(prefix)) return reports.get(i);
        }
        return null;
    }

    private void offline() {
        // With no active network, login and switchLogin report accountResult -1 with a network
        // message and make no server call.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void applicationCallsReachTheChannel() {
        ChannelProxyApplication application = new ChannelProxyApplication();
        application.onProxyAttachBaseContext(activity.getApplication(), activity.getBaseContext());
        application.onProxyCreate(activity.getApplication());
        application.onProxyConfigurationChanged(activity.getResources().getConfiguration());
        application.onProxyTerminate();
        assertTrue(logged("HuoUnion", "appId:2001"));
        assertTrue(logged("BaiduAction", "init["));
        assertTrue(logged("GDTAction", "init["));
    }

    @Test
    public void initNeedsTheHostActivity() {
        // Exactly one init report exists after setUp; a second init would show up in this list.
        assertEquals("[onResult 1 初始化成功]", HuoUnionAppFetcher.reports.toString());
        host.setContext(null);
        new UserImpl(activity);
        // With the host context null, the failure is reported during the constructor, so last()
        // needs no wait.
        assertEquals("onResult -1 初始化失败", last(HuoUnionAppFetcher.reports, "onResult"));
    }

    @Test
    public void loginGivesTheVerifiedUserAndFailsOfflineOrBeforeInit() throws Exception {
        user.login();
        // The limit of 3 keeps the JSON in one piece even if it holds spaces: "accountSuccess 5001
        // {...}" gives the prefix, the uid and the ext.
        String[] success = await(HuoUnionUserFetcher.reports, "accountSuccess").split(" ", 3);
        JSONObject ext = new JSONObject(success[2]);
        // The sign in ext must equal the stub's sign of the reported uid and time, which shows the
        // login went through GambleServer.
        assertEquals(GambleServer.sign(success[1], ext.getString("time")), ext.getString("sign"));
        assertEquals("3001", ext.getString("gid"));

        offline();
        user.login();
        assertEquals("accountResult -1 网络不给力 false", last(HuoUnionUserFetcher.reports, "accountResult"));

        host.setContext(null);
        new UserImpl(activity);
        host.setContext(activity);
        // The report list is cleared first so await cannot match the onResult 1 that setUp left in
        // it.
        HuoUnionAppFetcher.reports.clear();
        user.login();
        assertEquals("accountResult -1 登录失败 false", last(HuoUnionUserFetcher.reports, "accountResult"));
        // A failed init does not stay failed: calling login with the context restored reports a
        // login failure and then a successful init.
        assertEquals("onResult 1 初始化成功", await(HuoUnionAppFetcher.reports, "onResult 1"));
        assertTrue(HuoUnionAppFetcher.isSDKInitialized());
    }

    @Test
    public void logoutAndSwitchReportTheLogout() {
        user.logout();
        assertEquals("onLogoutFinished 0", last(HuoUnionUserFetcher.reports, "onLogout"));
        offline();
        user.switchLogin();
        // Comparing the whole list shows that switchLogin offline adds only an accountResult,
        // ending true where login ends false, and no second logout report.
        assertEquals("[onLogoutFinished 0, accountResult -1 网络不给力 true]", HuoUnionUserFetcher.reports.toString());
        host.setContext(null);
        user.logout();
        assertEquals("onLogoutFinished -1", last(HuoUnionUserFetcher.reports, "onLogout"));
    }

    private PayInfoWrapper order(String id, String ext) {
        PayInfoWrapper wrapper = new PayInfoWrapper();
        wrapper.payInfo = new PayInfo();
        wrapper.payInfo.setProductId("gem60");
        wrapper.payInfo.setProductCnt(1);
        wrapper.payInfo.setProductPrice(4.99f);
        wrapper.orderInfo = new OrderInfo();
        wrapper.orderInfo.setOrderId(id);
        wrapper.orderInfo.setExt(ext);
        return wrapper;
    }

    private void payAndReturn(String id) {
        // The ext's pay_callback_url points at GambleServer's port.
        new PayImpl(activity).pay(order(id, "{\"pay_callback_url\":\"http://127.0.0.1:18602/notify\"}"), new UserToken());
        Heard.idleUntil(new Callable<Boolean>() {
            // pay is treated as started once it has opened another activity; onResume later stands
            // for the player coming back.
            public Boolean call() { return shadowOf(activity).getNextStartedActivity() != null; }
        });
    }

    @Test
    public void payReportsTheServersResultOnResume() {
        user.login();
        await(HuoUnionUserFetcher.reports, "accountSuccess");
        payAndReturn("o1");
        // One item at 4.99 goes to the server as total_price=499.
        assertTrue(logged("StubHttp", "total_price=499"));
        // Coming back after paying makes the server query the order; it is still unpaid, so the
        // result is -1.
        host.getActivityListener().onResume();
        assertEquals("onChannelPayResult -1 支付失败", await(HuoUnionPayFetcher.reports, "onChannelPayResult"));
        payAndReturn("o2");
        // markPaid looks orders up by the game's id o2, not by the server's order id.
        GambleServer.markPaid("o2");
        host.getActivityListener().onResume();
        assertEquals("onChannelPaySuccess o2", await(HuoUnionPayFetcher.reports, "onChannelPaySuccess"));

        new PayImpl(activity).pay(order("o3", ""), new UserToken());
        // An empty ext and a malformed one both fail at once, without a server call, so last()
        // needs no wait; for bad JSON the ext itself becomes the message.
        assertEquals("onChannelPayResult -1 获取支付参数失败", last(HuoUnionPayFetcher.reports, "onChannelPayResult"));
        new PayImpl(activity).pay(order("o4", "{bad"), new UserToken());
        assertEquals("onChannelPayResult -1 {bad", last(HuoUnionPayFetcher.reports, "onChannelPayResult"));
    }

    @Test
    public void roleEventsMapToSubmitTypes() {
        // The submit type for event n is types[n - 1]: 1→3, 2→2, 3→4, 4→5.
        String[] types = {"3", "2", "4", "5"};
        for (int event = 1; event <= 4; event++) {
            user.submitRoleEvent(role(String.valueOf(event), "r1"));
            assertTrue(logged("HuoUnion", "\"submitType\":" + types[event - 1]));
            await(HuoUnionUserFetcher.reports, "onSubmitRoleEventResult");
            // remove(0) takes the report off the list, so the list is empty after the loop, which
            // the next assertion relies on.
            assertEquals("onSubmitRoleEventResult 1 提交成功", HuoUnionUserFetcher.reports.remove(0));
        }
        user.submitRoleEvent(role(null, "r1"));
        assertEquals("[onSubmitRoleEventResult -1 提交失败]", HuoUnionUserFetcher.reports.toString());
        // A null role id only fails once the server has answered, unlike a null event, so the test
        // waits for a second report.
        user.submitRoleEvent(role("1", null));
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return HuoUnionUserFetcher.reports.size() == 2; }
        });
        assertEquals("onSubmitRoleEventResult -1 提交失败", HuoUnionUserFetcher.reports.get(1));
    }

    @Test
    public void activityCallsReachTheChannel() {
        IActivityListener listener = host.getActivityListener();
        listener.onStart();
        listener.onResume();
        // The float ball only appears after looper work, yet onPause hides it at once.
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !FloatBallManager.getInstance().isDisappear(); }
        });
        listener.onPause();
        assertTrue(FloatBallManager.getInstance().isDisappear());
        listener.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(logged("BaiduAction", "onRequestPermissionsResult[3"));
        listener.onStop();
        listener.onRestart();
        listener.onDestroy();

        // With a context, back shows an exit dialog and returns true; confirming it reports
        // onExistResult 1. Without a context, it returns false.
        assertTrue(listener.onBackPressed());
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResIdByName("gamble_dialog_ensure")).performClick();
        assertEquals("onExistResult 1", last(HuoUnionAppFetcher.reports, "onExist"));
        host.setContext(null);
        assertFalse(listener.onBackPressed());
    }
}
