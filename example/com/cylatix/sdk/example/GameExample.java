/*
 * Drives the SDK end to end under Robolectric. The game test initialises HYUPPlatform with a
 * listener that prints every callback, accepts the consent dialog, then logs in, pays, switches
 * account, logs out, reopens the protocol and exits. The unionHost test sets up HuoUnionSDK with
 * an app id and a role, starts ChannelProxyApplication and runs the channel's login, role event,
 * pay and exit against GambleServer, then prints the fetchers' static reports. Background results
 * reach the test only through play, so each step that waits on a server answer is followed by
 * play(1000). NAME_ASCENDING runs game before unionHost.
 */
package com.cylatix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.platform.HYUPExitListener;
import com.cylatix.sdk.platform.HYUPInitListener;
import com.cylatix.sdk.platform.HYUPPlatform;
import com.cylatix.sdk.stub.HYUPServer;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;
import com.fensatia.center.service.FloatBallService;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.stub.GambleServer;
import com.zenrotor.huounion.ezjhw.ChannelProxyApplication;
import com.zenrotor.huounion.ezjhw.PayImpl;
import com.zenrotor.huounion.ezjhw.UserImpl;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.OrderInfo;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example, run under Robolectric against the server stand-ins: a game's calls of the SDK,
 * printing each callback it gets; then the union SDK host's calls of its channel, printing what
 * the host's fetchers record.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameExample {

    /** Lets the SDK's background calls answer on the main thread. */
    private static void play(long millis) throws InterruptedException {
        // Loops until the wall-clock deadline. Idling the main looper runs every task posted to it
        // so far, such as results handed over with Handler.post. The 20 ms sleep lets background
        // threads reach the server and post again, so play(1000) makes about 50 passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void game() throws Exception {
        // Started before any SDK call, so the later requests have a server to answer them.
        HYUPServer.start();
        // setup takes the activity through create, start and resume, which gives the SDK a live
        // Activity and its Application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HYUPPlatform platform = HYUPPlatform.getInstance();
        platform.init(activity, new HYUPInitListener() {
            public void onInitResult(int code, String msg) { System.out.println("onInitResult " + code + " " + msg); }
            public void onLoginResult(int code, UToken token) {
                System.out.println("onLoginResult " + code + (token == null ? "" : " userID " + token.getUserID() + " " + token.getUsername()));
            }
            public void onSwitchAccount(UToken token) { System.out.println("onSwitchAccount userID " + token.getUserID()); }
            public void onLogout() { System.out.println("onLogout"); }
            public void onPayResult(int code, String msg) { System.out.println("onPayResult " + code + " order " + msg); }
            public void onSinglePayResult(int code, HYUPOrder order) { System.out.println("onSinglePayResult " + code); }
            public void onProductQueryResult(List<ProductQueryResult> result) { System.out.println("onProductQueryResult " + result.size()); }
            public void onRealnameResult(URealNameInfo info) { System.out.println("onRealnameResult " + info.getCount()); }
            public void onResult(int code, String msg) { System.out.println("onResult " + code + " " + msg); }
            public void onDestroy() { System.out.println("onDestroy"); }
        });
        // The player agrees to the protocols.
        Dialog consent = ShadowDialog.getLatestDialog();
        // The button is found by resource name, so the layout must define an id named
        // hyup_protocol_ok. getLatestDialog must return the consent dialog here, so no other
        // dialog may be shown between init and this line.
        consent.findViewById(activity.getResources().getIdentifier("hyup_protocol_ok", "id", activity.getPackageName())).performClick();

        platform.login(activity);
        // Waits for the background verification and the callbacks it posts. The order request
        // needs a verified token, so paying any earlier would fail.
        play(1000);
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60 gems");
        // HYUPProxy.getOrder sends this price as money Math.round(6.0 * 100) = 600.
        params.setPrice(6.0f);
        params.setRoleId("r1");
        params.setServerId("s1");
        params.setExtension("game order 1");
        platform.pay(activity, params);
        play(1000);
        platform.switchAccount();
        play(1000);
        platform.logout();
        platform.showProtocol(activity);
        // Checks whether showProtocol left a dialog showing.
        System.out.println("showProtocol: " + ShadowDialog.getLatestDialog().isShowing());
        platform.exitSDK(new HYUPExitListener() {
            public void onGameExit() { System.out.println("onGameExit"); }
        });
    }

    @Test
    public void unionHost() throws Exception {
        GambleServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Android starts the float ball's service for the channel.
        FloatBallService service = Robolectric.setupService(FloatBallService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FloatBallService.class), service.onBind(null));

        HuoUnionSDK host = HuoUnionSDK.getInstance();
        host.setContext(activity);
        // This SDKParams is the union SDK's own class from com.zenrotor.huounion.sdk.util, not
        // com.cylatix.sdk.SDKParams.
        host.setSDKParams(new SDKParams().put("app_id", "2001"));
        HuoUnionUserInfo role = new HuoUnionUserInfo();
        role.setEvent("1");
        role.setServerId("s1");
        role.setServerName("server 1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(1);
        host.setGameRole(role);
        ChannelProxyApplication application = new ChannelProxyApplication();
        // Calls the proxy application's hooks by hand, in Android's order: attach the base context
        // first, then create.
        application.onProxyAttachBaseContext(activity.getApplication(), activity.getBaseContext());
        application.onProxyCreate(activity.getApplication());

        UserImpl user = new UserImpl(activity);
        // The player agrees to the agreements.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResIdByName("gamble_dialog_ensure")).performClick();
        // Gives the tasks posted after the agreement time to run before login.
        play(1000);
        user.login();
        play(1000);
        // Submits the same role object, with event "1", after the login has had time to finish.
        user.submitRoleEvent(role);
        play(1000);
        PayInfoWrapper order = new PayInfoWrapper();
        order.payInfo = new PayInfo();
        order.payInfo.setProductId("gem60");
        order.payInfo.setProductName("60 gems");
        order.payInfo.setProductCnt(1);
        order.payInfo.setProductPrice(6.0f);
        order.orderInfo = new OrderInfo();
        order.orderInfo.setOrderId("union-order-1");
        // The order's ext is a JSON string, and the pay callback address travels inside it under
        // pay_callback_url.
        order.orderInfo.setExt("{\"pay_callback_url\":\"http://127.0.0.1:18602/notify\"}");
        new PayImpl(activity).pay(order, new UserToken());
        play(1000);
        // getNextStartedActivity takes the next intent this activity started. It is null if the
        // pay started none, and then this line throws.
        System.out.println("pay page: " + shadowOf(activity).getNextStartedActivity().getDataString());
        // The player comes back from the pay page without paying.
        host.getActivityListener().onResume();
        play(1000);
        // Back press, and the player confirms the exit.
        host.getActivityListener().onBackPressed();
        // The exit dialog is found by the same id name as the agreement dialog, so it must be the
        // latest dialog shown after onBackPressed.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResIdByName("gamble_dialog_ensure")).performClick();
        user.logout();
        user.switchLogin();
        play(1000);
        // The reports are static fields, so they hold everything the fetchers recorded in this JVM
        // run.
        System.out.println("app: " + HuoUnionAppFetcher.reports);
        System.out.println("user: " + HuoUnionUserFetcher.reports);
        System.out.println("pay: " + HuoUnionPayFetcher.reports);
    }
}
