/*
 * Each call only logs its name and arguments, and no state is kept, so init need not come first.
 */
package com.kwai.monitor.log;

import android.app.Activity;

import stub.StubLog;

/**
 * Stand-in for Kuaishou's Turbo tracker: the members the channel calls, each logging its call under "TurboAgent".
 */
public class TurboAgent {

    public static void init(TurboConfig config) {
        StubLog.log("TurboAgent", "init", config);
    }

    public static void onAppActive() {
        StubLog.log("TurboAgent", "onAppActive");
    }

    public static void onRegister() {
        StubLog.log("TurboAgent", "onRegister");
    }

    public static void onPay(double amount) {
        StubLog.log("TurboAgent", "onPay", amount);
    }

    public static void onOrderSubmit(double amount) {
        StubLog.log("TurboAgent", "onOrderSubmit", amount);
    }

    public static void onOrderPayed(double amount) {
        StubLog.log("TurboAgent", "onOrderPayed", amount);
    }

    public static void onPageResume(Activity activity) {
        StubLog.log("TurboAgent", "onPageResume", activity);
    }

    public static void onPagePause(Activity activity) {
        StubLog.log("TurboAgent", "onPagePause", activity);
    }
}
