/*
 * Records every callback of the game's listeners as one short text line in the shared Heard log,
 * so each check can wait for a line or compare the whole list. Each line starts with a key word,
 * followed by the callback's code and a few chosen values; a null login token logs as null. For
 * example, a login with code 4 for user 12 logs "login 4 12".
 */
package com.cylatix.sdk.platform;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.List;

import testutil.Heard;

/** The game's listener of the tests: each callback as a line. */
public class GameRecorder extends Heard implements HYUPInitListener, HYUPExitListener {

    public void onInitResult(int code, String msg) { add("init " + code); }
    public void onLoginResult(int code, UToken token) { add("login " + code + " " + (token == null ? null : token.getUserID())); }
    public void onSwitchAccount(UToken token) { add("switch " + token.getUserID()); }
    public void onLogout() { add("logout"); }
    public void onPayResult(int code, String msg) { add("pay " + code + " " + msg); }
    public void onSinglePayResult(int code, HYUPOrder order) { add("singlePay " + code); }
    public void onProductQueryResult(List<ProductQueryResult> result) { add("products"); }
    /**
     * Logs type, result flag and count, for example "realname 2 true 3".
     */
    public void onRealnameResult(URealNameInfo info) { add("realname " + info.getType() + " " + info.isResult() + " " + info.getCount()); }
    public void onResult(int code, String msg) { add("result " + code); }
    public void onDestroy() { add("destroy"); }
    public void onGameExit() { add("exit"); }
}
