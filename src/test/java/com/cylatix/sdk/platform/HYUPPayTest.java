/*
 * Exercises the platform's pay path under Robolectric against the HYUPServer stub. Each case
 * starts from an initialised platform with a guest logged in, then checks what the game's recorder
 * heard, which toasts showed and which activity started. tearDown restores the stub state a case
 * may change (order state, the switch and the pay rule).
 */
package com.cylatix.sdk.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Heard.logged;

import android.app.Activity;
import android.content.Intent;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.HYUPSDKSingle;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.plugin.HYUPPay;
import com.cylatix.sdk.rule.IPayRule;
import com.cylatix.sdk.rule.IPayRuleResult;
import com.cylatix.sdk.stub.HYUPServer;
import com.cylatix.sdk.wendu.dsbridge.WebActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Heard;

@RunWith(RobolectricTestRunner.class)
public class HYUPPayTest {

    /**
     * A single shared instance, so its state carries from case to case; setUp clears the current
     * pay params for that reason.
     */
    private final HYUPPlatform platform = HYUPPlatform.getInstance();
    private final GameRecorder game = new GameRecorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        HYUPServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HYUPPay.getInstance().setCurrPayParams(null);
        platform.init(activity, game);
        platform.login(activity);
        // Waits for the guest login's code 4, so every case pays as a logged-in user.
        game.await("login 4");
    }

    @After
    public void tearDown() {
        HYUPServer.setOrderState(1);
        HYUPServer.setSwitched(false, null);
        HYUPPay.getInstance().setPayRule(null);
    }

    /**
     * The price 4.99f reaches the stub in cents, as the logged money=499 shows.
     */
    private static PayParams params(String extension) {
        PayParams params = new PayParams();
        params.setProductId("p1");
        params.setProductName("gems");
        params.setPrice(4.99f);
        params.setExtension(extension);
        return params;
    }

    /** Waits for the order request's thread to hand its answer to the main thread. */
    private void awaitOrder() {
        // Idles until a toast appears, the only sign here that a refused order's answer has been
        // handled.
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void payTakesAServerOrderAndTheDefaultPayLeavesItUnpaid() {
        platform.pay(activity, params("ext"));
        String result = game.await("pay");
        // Code 11 with an order number: the default pay plugin reports the order unpaid, and
        // afterwards no pay params stay current.
        assertTrue(result, result.matches("pay 11 \\d+"));
        assertTrue(logged("StubHttp", "money=499"));
        assertNull(HYUPPay.getInstance().getCurrPayParams());
    }

    @Test
    public void withoutGetOrderTheParamsGoStraightToThePlugin() {
        HYUPSDK.getInstance().getSDKParams().put("HYUP_GET_ORDER", "false");
        platform.pay(activity, params("ext"));
        // No waiting is needed: without a server order the plugin answers at once, with a null
        // order id.
        assertEquals("pay 11 null", game.calls.get(game.calls.size() - 1));
    }

    @Test
    public void refusedOrdersShowTheirToastAndDoNotPay() throws Exception {
        // States 21 and 3 each refuse the order with their own toast; neither reaches the game,
        // whose list still holds only the init and login lines.
        HYUPServer.setOrderState(21);
        platform.pay(activity, params("ext"));
        awaitOrder();
        assertEquals("预付不足", ShadowToast.getTextOfLatestToast());
        // Reset so the second awaitOrder waits for the new toast instead of seeing the first one.
        ShadowToast.reset();
        HYUPServer.setOrderState(3);
        platform.pay(activity, params("ext"));
        awaitOrder();
        assertEquals("获取订单号失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, game.calls.size());
        assertNull(HYUPPay.getInstance().getCurrPayParams());
    }

    @Test
    public void aSwitchedOrderOpensTheWebPayPageAtTheDiscount() throws Exception {
        // With the switch on and discount 0.5, the order opens the WebActivity; its expected money
        // 249.50 is the plain order's 499 times 0.5.
        HYUPServer.setSwitched(true, "0.5");
        platform.pay(activity, params("ext"));
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject json = new JSONObject(intent.getStringExtra("payParams"));
        assertEquals("249.50", json.getString("money"));
        assertEquals("ext", json.getString("extension"));
        assertEquals(HYUPSDK.getInstance().getUToken().getUserID(), json.getInt("userID"));
        // Destroying the pay page ends the pay, and the game then hears code 11 with the order
        // number the page was given.
        Robolectric.buildActivity(WebActivity.class, intent).setup().destroy();
        assertEquals("pay 11 " + json.getString("cpOrderNumber"), game.await("pay"));
    }

    @Test
    public void aRefusingPayRuleStopsThePay() {
        HYUPPay.getInstance().setPayRule(new IPayRule() {
            @Override
            public void check(PayParams params, IPayRuleResult result) {
                // The rule refuses, so no pay becomes current and no order toast follows.
                result.onResult(false, params);
            }
        });
        platform.pay(activity, params("ext"));
        assertNull(HYUPPay.getInstance().getCurrPayParams());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aSingleGameTakesOnePayAtATimeAndStoresItsOrder() {
        // In single-game mode a second pay while the first is open is refused with a toast; only
        // the first order is cached and reported.
        HYUPSDK.getInstance().getSDKParams().put("HYUP_SINGLE_GAME", "true");
        platform.pay(activity, params("first"));
        platform.pay(activity, params("second"));
        assertEquals("上一次支付未完成，请稍后再试，或重启再试", ShadowToast.getTextOfLatestToast());
        String result = game.await("pay 11");
        assertEquals(1, HYUPSDKSingle.getInstance().getCachedOrders().size());
        PayParams stored = HYUPSDKSingle.getInstance().getCachedOrders().get(0);
        assertEquals("pay 11 " + stored.getOrderID(), result);
        assertEquals("first", stored.getExtension());
    }
}
