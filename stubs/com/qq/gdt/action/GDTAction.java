package com.qq.gdt.action;

import android.content.Context;

import stub.StubLog;

/**
 * Stand-in for Tencent's GDT tracker: the members the channel calls, each logging its call under "GDTAction".
 */
public class GDTAction {

    public static void init(Context context, String appId, String secret, ChannelType type, String channel) {
        StubLog.log("GDTAction", "init", context, appId, secret, type, channel);
    }

    public static void start() {
        StubLog.log("GDTAction", "start");
    }

    public static void logAction(String action) {
        StubLog.log("GDTAction", "logAction", action);
    }

    public static void setUserUniqueId(String id) {
        StubLog.log("GDTAction", "setUserUniqueId", id);
    }
}
