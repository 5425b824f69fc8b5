package com.gism.sdk;

import stub.StubLog;

/**
 * Stand-in for UC's Gism tracker's events; build() gives the builder itself as the event: the members the channel calls, each logging its call under "GismSDK".
 */
public class GismEventBuilder {

    public static GismEventBuilder onPayEvent() {
        StubLog.log("GismSDK", "onPayEvent");
        return new GismEventBuilder();
    }

    public static GismEventBuilder onRegisterEvent() {
        StubLog.log("GismSDK", "onRegisterEvent");
        return new GismEventBuilder();
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        StubLog.log("GismSDK", "isPaySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        StubLog.log("GismSDK", "payAmount", amount);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        StubLog.log("GismSDK", "isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        StubLog.log("GismSDK", "registerType", type);
        return this;
    }

    public GismEventBuilder build() {
        StubLog.log("GismSDK", "build");
        return this;
    }
}
