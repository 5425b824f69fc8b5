/*
 * The Builder keeps nothing and build() gives an empty config, unlike Gism's, which carries these
 * values.
 */
package com.gism.sdk;

import android.app.Application;

import stub.StubLog;

/**
 * Stand-in for UC's Gism tracker's config: the members the channel calls, each logging its call under "GismSDK".
 */
public class GismConfig {

    public static Builder newBuilder(Application application) {
        StubLog.log("GismSDK", "newBuilder", application);
        return new Builder();
    }

    public static class Builder {

        public Builder appID(String appId) {
            StubLog.log("GismSDK", "appID", appId);
            return this;
        }

        public Builder appName(String appName) {
            StubLog.log("GismSDK", "appName", appName);
            return this;
        }

        public Builder appChannel(String channel) {
            StubLog.log("GismSDK", "appChannel", channel);
            return this;
        }

        public GismConfig build() {
            StubLog.log("GismSDK", "build");
            return new GismConfig();
        }
    }
}
