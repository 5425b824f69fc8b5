/*
 * Each call only logs; the key, channel and payment values are kept nowhere and reach no server.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

import stub.StubLog;

/**
 * Stand-in for Reyun's tracker: the members the channel calls, each logging its call under "Tracking".
 */
public class Tracking {

    public static void setDebugMode(boolean debug) {
        StubLog.log("Tracking", "setDebugMode", debug);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channel) {
        StubLog.log("Tracking", "initWithKeyAndChannelId", context, appKey, channel);
    }

    public static void setRegisterWithAccountID(String accountId) {
        StubLog.log("Tracking", "setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        StubLog.log("Tracking", "setLoginSuccessBusiness", accountId);
    }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
        StubLog.log("Tracking", "setPayment", orderId, payType, currency, amount);
    }

    public static void exitSdk() {
        StubLog.log("Tracking", "exitSdk");
    }
}
