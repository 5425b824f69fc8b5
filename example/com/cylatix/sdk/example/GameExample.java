package com.cylatix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: a game's calls of the SDK, run under Robolectric against the server stand-in.
 * Each callback the game gets is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** Lets the SDK's background calls answer on the main thread. */
    private static void play(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void game() throws Exception {
        HYUPServer.start();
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
        consent.findViewById(activity.getResources().getIdentifier("hyup_protocol_ok", "id", activity.getPackageName())).performClick();

        platform.login(activity);
        play(1000);
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60 gems");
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
        System.out.println("showProtocol: " + ShadowDialog.getLatestDialog().isShowing());
        platform.exitSDK(new HYUPExitListener() {
            public void onGameExit() { System.out.println("onGameExit"); }
        });
    }
}
