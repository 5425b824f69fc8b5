package com.qq.gdt.action;

import stub.StubLog;

/**
 * Stand-in for Tencent's GDT tracker's events: the members the channel calls, each logging its call under "GDTAction".
 */
public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        StubLog.log("GDTAction", "onRegister", method, success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int amount, boolean success) {
        StubLog.log("GDTAction", "onPurchase", type, name, id, num, channel, currency, amount, success);
    }
}
