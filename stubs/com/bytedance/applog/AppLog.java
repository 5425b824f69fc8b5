package com.bytedance.applog;

import android.content.Context;

import stub.StubLog;

/**
 * Stand-in for ByteDance's AppLog: the members the channel calls, each logging its call under "AppLog".
 */
public class AppLog {

    public static void init(Context context, InitConfig config) {
        StubLog.log("AppLog", "init", context, config);
    }

    public static void setEncryptAndCompress(boolean enable) {
        StubLog.log("AppLog", "setEncryptAndCompress", enable);
    }

    public static void setUserUniqueID(String id) {
        StubLog.log("AppLog", "setUserUniqueID", id);
    }

    public static void onResume(Context context) {
        StubLog.log("AppLog", "onResume", context);
    }

    public static void onActivityPause() {
        StubLog.log("AppLog", "onActivityPause");
    }
}
