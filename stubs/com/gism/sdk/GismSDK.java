package com.gism.sdk;

import stub.StubLog;

/**
 * Stand-in for UC's Gism tracker: the members the channel calls, each logging its call under "GismSDK".
 */
public class GismSDK {

    public static void init(GismConfig config) {
        StubLog.log("GismSDK", "init", config);
    }

    public static void onLaunchApp() {
        StubLog.log("GismSDK", "onLaunchApp");
    }

    public static void onExitApp() {
        StubLog.log("GismSDK", "onExitApp");
    }

    public static void onEvent(GismEventBuilder event) {
        StubLog.log("GismSDK", "onEvent", event);
    }
}
