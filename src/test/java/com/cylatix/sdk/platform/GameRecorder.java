package com.cylatix.sdk.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's listener of the tests: each callback as a line. */
public class GameRecorder implements HYUPInitListener, HYUPExitListener {

    public final List<String> calls = new CopyOnWriteArrayList<String>();

    /** Runs the main looper until a call starting with prefix has come, and returns it. */
    public String await(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls) {
                if (call.startsWith(prefix)) return call;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no " + prefix + " in " + calls);
        return null;
    }

    public void onInitResult(int code, String msg) { calls.add("init " + code); }
    public void onLoginResult(int code, UToken token) { calls.add("login " + code + " " + (token == null ? null : token.getUserID())); }
    public void onSwitchAccount(UToken token) { calls.add("switch " + token.getUserID()); }
    public void onLogout() { calls.add("logout"); }
    public void onPayResult(int code, String msg) { calls.add("pay " + code + " " + msg); }
    public void onSinglePayResult(int code, HYUPOrder order) { calls.add("singlePay " + code); }
    public void onProductQueryResult(List<ProductQueryResult> result) { calls.add("products"); }
    public void onRealnameResult(URealNameInfo info) { calls.add("realname " + info.getType() + " " + info.isResult() + " " + info.getCount()); }
    public void onResult(int code, String msg) { calls.add("result " + code); }
    public void onDestroy() { calls.add("destroy"); }
    public void onGameExit() { calls.add("exit"); }
}
