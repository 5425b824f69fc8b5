package com.bytedance.applog.game;

import stub.StubLog;

/**
 * Stand-in for ByteDance's AppLog's game events: the members the channel calls, each logging its call under "GameReportHelper".
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        StubLog.log("GameReportHelper", "onEventRegister", method, success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        StubLog.log("GameReportHelper", "onEventPurchase", type, name, id, num, channel, currency, success, amount);
    }
}
