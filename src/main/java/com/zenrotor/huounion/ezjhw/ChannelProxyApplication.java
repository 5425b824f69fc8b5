/*
 * Forwards the host Application's lifecycle to the channel SDK. Attaching the base context,
 * configuration changes and termination go straight to GambleSDK, while creation goes through
 * ChannelSDK.appInit. The Application received at creation is kept so termination can pass the
 * same instance; a terminate before any create would pass null.
 */
package com.zenrotor.huounion.ezjhw;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fensatia.proxy.GambleSDK;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;

public class ChannelProxyApplication implements IApplicationPlusListener {

    Application mApplication;

    public ChannelProxyApplication() {
    }

    @Override
    public void onProxyAttachBaseContext(Application app, Context base) {
        GambleSDK.getInstance().onApplicationAttachBaseContext(app, base);
    }
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        GambleSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyCreate(Application app) {

        this.mApplication = app;
        ChannelSDK.getInstance().appInit(app);
    }

    @Override
    public void onProxyTerminate() {
        GambleSDK.getInstance().onApplicationTerminate(mApplication);
    }

}
