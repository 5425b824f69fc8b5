/*
 * A singleton facade over one ChannelProxy. The first call that passes a context builds the
 * channel: it initializes ConfigReaderUtil and ResourceUtil with that context and then
 * reflectively creates the class named by the Gamble_Channel value, and later calls reuse it.
 * Lifecycle calls that take no context are dropped while no channel exists. addLogoutListener and
 * addExitListener use channelProxy directly, so a context-taking call has to come first.
 */
package com.fensatia.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ResourceUtil;

/**
 * The SDK's entry: creates the channel named by Gamble_Channel in the config on the first call
 * with a context, and hands every call to it. Calls without a context wait for that channel.
 */
public class GambleSDK {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static GambleSDK instance;
    /**
     * Set once by channel() and never reset, so the first context wins.
     */
    private ChannelProxy channelProxy;

    private GambleSDK() {
    }

    public static synchronized GambleSDK getInstance() {
        if (instance == null) {
            instance = new GambleSDK();
        }
        return instance;
    }

    /**
     * Config and resources are initialized before the class name is read, since the name comes
     * from the config.
     */
    private ChannelProxy channel(Context context) {
        if (channelProxy == null) {
            ConfigReaderUtil.init(context);
            ResourceUtil.init(context);
            try {
                // Needs an accessible no-argument constructor and a ChannelProxy subtype; any
                // failure, including a bad cast or a missing name, becomes IllegalStateException
                // with the cause kept.
                channelProxy = (ChannelProxy) Class.forName(ConfigReaderUtil.getSDKParam("Gamble_Channel")).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Gamble_Channel is no channel", e);
            }
        }
        return channelProxy;
    }

    public void onApplicationAttachBaseContext(Application application, Context base) {
        // Uses base, so the channel can be built at attach time before onCreate.
        channel(base).onApplicationAttachBaseContext(application, base);
    }

    public void onApplicationCreate(Application application) {
        channel(application).onApplicationCreate(application);
    }

    public void onApplicationTerminate(Application application) {
        channel(application).onApplicationTerminate(application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded only once a channel exists, since there is no context here to build one.
        if (channelProxy != null) channelProxy.onConfigurationChanged(newConfig);
    }

    public void init(Activity activity, IInitListener listener) {
        channel(activity).init(activity, listener);
    }

    public void login(Activity activity, ILoginListener listener) {
        channel(activity).login(activity, listener);
    }

    public void logout(Activity activity) {
        channel(activity).logout(activity);
    }

    public void pay(Activity activity, GamePayParams params, IPayListener listener) {
        channel(activity).pay(activity, params, listener);
    }

    public void submitRoleInfo(Activity activity, GameRoleInfo roleInfo, ISubmitRoleInfoListener listener) {
        channel(activity).submitRoleInfo(activity, roleInfo, listener);
    }

    public void addLogoutListener(ILogoutListener listener) {
        // Uses channelProxy directly, so a call before any context-taking call throws
        // NullPointerException.
        channelProxy.setLogoutListener(listener);
    }

    public void addExitListener(IExitListener listener) {
        channelProxy.setExitListener(listener);
    }

    public void onBackPressed() {
        if (channelProxy != null) channelProxy.onBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Unlike onStart and the other lifecycle calls, this one builds the channel if needed,
        // since it has an activity.
        channel(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onStart() {
        if (channelProxy != null) channelProxy.onStart();
    }

    public void onRestart() {
        if (channelProxy != null) channelProxy.onRestart();
    }

    public void onResume() {
        if (channelProxy != null) channelProxy.onResume();
    }

    public void onPause() {
        if (channelProxy != null) channelProxy.onPause();
    }

    public void onStop() {
        if (channelProxy != null) channelProxy.onStop();
    }

    public void onDestroy() {
        if (channelProxy != null) channelProxy.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (channelProxy != null) channelProxy.onNewIntent(intent);
    }
}
