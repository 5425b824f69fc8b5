/*
 * Unlike ByteDance's InitConfig, which keeps these settings for AppLog.init, this stores none;
 * only its log lines record them.
 */
package com.bytedance.applog;

import stub.StubLog;

/**
 * Stand-in for ByteDance's AppLog's config: the members the channel calls, each logging its call under "AppLog".
 */
public class InitConfig {

    public InitConfig(String appId, String channel) {
        StubLog.log("AppLog", "InitConfig", appId, channel);
    }

    public void setUriConfig(int config) {
        StubLog.log("AppLog", "setUriConfig", config);
    }

    public void setImeiEnable(boolean enable) {
        StubLog.log("AppLog", "setImeiEnable", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        StubLog.log("AppLog", "setAutoTrackEnabled", enable);
    }

    public void setLogEnable(boolean enable) {
        StubLog.log("AppLog", "setLogEnable", enable);
    }

    public void setEnablePlay(boolean enable) {
        StubLog.log("AppLog", "setEnablePlay", enable);
    }

    public void setAbEnable(boolean enable) {
        StubLog.log("AppLog", "setAbEnable", enable);
    }

    public void setAutoStart(boolean start) {
        StubLog.log("AppLog", "setAutoStart", start);
    }
}
