package com.zenrotor.huounion.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the union SDK host: the host Application's calls a channel hears.
 */
public interface IApplicationPlusListener {

    void onProxyAttachBaseContext(Application app, Context base);

    void onProxyCreate(Application app);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
