/*
 * Each builder call only logs; build returns an empty TurboConfig that keeps none of the values
 * set.
 */
package com.kwai.monitor.log;

import android.content.Context;

import stub.StubLog;

/**
 * Stand-in for Kuaishou's Turbo tracker's config: the members the channel calls, each logging its call under "TurboAgent".
 */
public class TurboConfig {

    public static class TurboConfigBuilder {

        public static TurboConfigBuilder create(Context context) {
            StubLog.log("TurboAgent", "create", context);
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            StubLog.log("TurboAgent", "setAppId", appId);
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            StubLog.log("TurboAgent", "setAppName", appName);
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            StubLog.log("TurboAgent", "setAppChannel", channel);
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            StubLog.log("TurboAgent", "setEnableDebug", debug);
            return this;
        }

        public TurboConfig build() {
            StubLog.log("TurboAgent", "build");
            return new TurboConfig();
        }
    }
}
