/*
 * Gates error-level Android logging on one static flag, which is off until setDebugMode(true), so
 * nothing is written by default.
 */
package com.fensatia.proxy.utils;

import android.util.Log;

/**
 * The SDK's log, written only in debug mode.
 */
public class LogUtil {

    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            Log.e(tag, msg);
        }
    }
}
