/*
 * Each call only logs its arguments; setDebug and init change nothing that later calls see.
 */
package com.iqiyi.qilin.trans;

import android.content.Context;
import org.json.JSONObject;

import stub.StubLog;

/**
 * Stand-in for iQiyi's QiLin tracker: the members the channel calls, each logging its call under "QiLinTrans".
 */
public class QiLinTrans {

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        StubLog.log("QiLinTrans", "setDebug", level, debug, tag);
    }

    public static void init(Context context, String appId, String channel, String oaid) {
        StubLog.log("QiLinTrans", "init", context, appId, channel, oaid);
    }

    public static void uploadTrans(String event) {
        StubLog.log("QiLinTrans", "uploadTrans", event);
    }

    public static void uploadTrans(String event, JSONObject data) {
        StubLog.log("QiLinTrans", "uploadTrans", event, data);
    }

    public static void onResume() {
        StubLog.log("QiLinTrans", "onResume");
    }

    public static void onDestroy() {
        StubLog.log("QiLinTrans", "onDestroy");
    }
}
