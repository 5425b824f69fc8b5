package com.zenrotor.huounion.sdk.app;

import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the union SDK host: records and logs the channel's init and exit results.
 */
public class HuoUnionAppFetcher {

    /** What the channel reported, a line each. */
    public static final List<String> reports = new CopyOnWriteArrayList<String>();
    private static volatile boolean initialized = false;

    private static void report(String line) {
        reports.add(line);
        LogUtils.i("HuoUnionAppFetcher " + line);
    }

    public static void onResult(int code, String msg) {
        initialized = code == 1;
        report("onResult " + code + " " + msg);
    }

    public static void onExistResult(int code) {
        report("onExistResult " + code);
    }

    /** True while the channel's last init result was a success (code 1). */
    public static boolean isSDKInitialized() {
        return initialized;
    }
}
