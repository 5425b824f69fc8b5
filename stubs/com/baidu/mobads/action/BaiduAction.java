/*
 * These calls send nothing, unlike Baidu's tracker; they show up only as log lines, which tests
 * read with Heard.logged.
 */
package com.baidu.mobads.action;

import android.content.Context;
import org.json.JSONObject;

import stub.StubLog;

/**
 * Stand-in for Baidu's conversion tracker: the members the channel calls, each logging its call under "BaiduAction".
 */
public class BaiduAction {

    public static void init(Context context, long appId, String appKey) {
        StubLog.log("BaiduAction", "init", context, appId, appKey);
    }

    public static void enableClip(boolean enable) {
        StubLog.log("BaiduAction", "enableClip", enable);
    }

    public static void setPrintLog(boolean print) {
        StubLog.log("BaiduAction", "setPrintLog", print);
    }

    public static void setActivateInterval(Context context, int days) {
        StubLog.log("BaiduAction", "setActivateInterval", context, days);
    }

    public static void setPrivacyStatus(int status) {
        StubLog.log("BaiduAction", "setPrivacyStatus", status);
    }

    public static void logAction(String action) {
        StubLog.log("BaiduAction", "logAction", action);
    }

    public static void logAction(String action, JSONObject data) {
        StubLog.log("BaiduAction", "logAction", action, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StubLog.log("BaiduAction", "onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
