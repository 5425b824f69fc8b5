/*
 * A singleton holding the official channel's session state (activity, device ID, uid, red-bag
 * flag, logout listener) that sends every server call through request, which adds the shared
 * parameters. init and login store the activity that request posts with, so one of them has to run
 * before any other request. login stores the server's uid, which later calls such as role submit
 * and the red-bag requests carry, and logout clears it. exit asks in a dialog and calls the
 * listener only on confirm, while the float-ball calls hand off to FloatBallManager with the
 * red-bag flag set beforehand.
 */
package com.fensatia.center;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fensatia.center.beans.GameRoleInfoCenter;
import com.fensatia.center.callbacks.IExitListenerCenter;
import com.fensatia.center.callbacks.IInitListenerCenter;
import com.fensatia.center.callbacks.ILoginListenerCenter;
import com.fensatia.center.callbacks.ILogoutListenerCenter;
import com.fensatia.center.floatball.FloatBallManager;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.GSONUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.views.GambleDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The official channel: device login, role submit, exit and the float ball, with the SDK's server.
 */
public class GambleCenter {

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still share
     * one instance.
     */
    private static GambleCenter instance;
    private ILogoutListenerCenter logoutListener;
    /**
     * Read only in showFloatBall, so setRedBagMode has to be called before the ball is shown to
     * change its image.
     */
    private boolean redBagMode = false;
    /**
     * Sent as "device" on each request unless the caller already put one, as login does with its
     * own value.
     */
    private String deviceID;
    /**
     * Null until login succeeds and again after logout; request sends it as "uid" in both states.
     */
    private String uid;
    /**
     * The context request posts with; set by init and login only, so a request before either
     * passes null.
     */
    private Activity mActivity;

    public static synchronized GambleCenter getInstance() {
        if (instance == null) {
            instance = new GambleCenter();
        }
        return instance;
    }

    /**
     * Only logs the application.
     */
    public void onApplicationAttachBaseContext(Application application, Context base) {
        LogUtil.e("GambleCenter_Common", "attachBaseContext: " + application);
    }

    public void setDebugMode(boolean debug) {
        LogUtil.setDebugMode(debug);
    }

    public void setRedBagMode(boolean redBagMode) {
        this.redBagMode = redBagMode;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * The channel's logout listener; a later init's replaces it.
     */
    public void addLogoutListener(Activity activity, ILogoutListenerCenter listener) {
        // Only one listener is kept: a second call replaces the first, and logout is the only
        // reader.
        logoutListener = listener;
    }

    /**
     * Asks the server to start the game; its answer ("1" or "0": report to Reyun) is the message.
     */
    public void init(Activity activity, final IInitListenerCenter listener) {
        // Stored before the request because request posts with mActivity.
        mActivity = activity;
        // An empty map on purpose: request fills in ct, ac, uid (null before login), device,
        // version, game_id and from_id.
        request("center", "init", new HashMap<String, String>(), ResponseBean.class, new IConnectionListener() {
            @Override
            public <T extends ResponseBean> void onSuccess(T result) {
                // Only the data's "reyun" value reaches the game, not the rest of the answer.
                listener.onSuccess(result.getData().get("reyun"));
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
            }
        });
    }

    /**
     * Logs the device in; the message is the server's account (uid, time, sign, isRegister and
     * the real_* fields) as JSON.
     */
    public void login(Activity activity, String imei, final ILoginListenerCenter listener) {
        mActivity = activity;
        Map<String, String> params = new HashMap<String, String>();
        // Put under "device" so request keeps this value instead of the stored deviceID.
        params.put("device", imei);
        request("center", "login", params, ResponseBean.class, new IConnectionListener() {
            @Override
            public <T extends ResponseBean> void onSuccess(T result) {
                // Stored before the listener runs, so requests made from inside the callback
                // already carry the uid.
                uid = result.getData().get("uid");
                // The whole data map goes to the game as one JSON string.
                listener.onSuccess(GSONUtil.convertToString(result.getData()));
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
            }
        });
    }

    public void logout(Activity activity, boolean isReLogin) {
        // Cleared before the listener is told, so requests after logout, even from inside the
        // callback, send a null uid.
        uid = null;
        if (logoutListener != null) {
            logoutListener.onLogout(isReLogin);
        }
    }

    public void exit(Activity activity, final IExitListenerCenter listener) {
        // A cancellable confirm dialog; only the "退出" button calls the listener, and "继续游戏" just
        // closes it.
        new GambleDialog(activity).BuildConfirm("退出游戏", "确定要退出游戏吗？", "退出", "继续游戏", true,
                new GambleDialog.GambleDialogListener() {
                    @Override
                    public void ensure() {
                        listener.onExit();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show();
    }

    public void submitRoleInfo(Activity activity, GameRoleInfoCenter roleInfo) {
        Map<String, String> params = new HashMap<String, String>();
        // Only these five fields are sent, each as a string; level 30, for example, goes as "30".
        params.put("submit_type", String.valueOf(roleInfo.getSubmitType()));
        params.put("server_id", roleInfo.getServerID());
        params.put("role_id", roleInfo.getRoleId());
        params.put("role_name", roleInfo.getRoleName());
        params.put("role_level", String.valueOf(roleInfo.getRoleLevel()));
        // The outcome is only logged; the caller hears nothing either way.
        request("center", "role", params, ResponseBean.class, new IConnectionListener() {
            @Override
            public <T extends ResponseBean> void onSuccess(T result) {
                LogUtil.e("GambleCenter_Common", "角色上报成功");
            }

            @Override
            public void onFail(String error) {
                LogUtil.e("GambleCenter_Common", "角色上报失败: " + error);
            }
        });
    }

    public void showFloatBall(Activity activity) {
        // init receives the red-bag flag as set before this call, then the ball is shown full.
        FloatBallManager.getInstance().init(activity, redBagMode);
        FloatBallManager.getInstance().displayFull(activity);
    }

    public void hideFloatBall() {
        FloatBallManager.getInstance().disappear();
    }

    /**
     * A call of the SDK's server for the logged-in device's player.
     */
    public <T extends ResponseBean> void request(String ct, String ac, Map<String, String> params, Class<T> clazz,
            IConnectionListener listener) {
        // These keys overwrite any the caller put under the same names; device is the only one a
        // caller can keep. The caller's map is changed in place, so login's {device=imei} leaves
        // here also holding ct=center and ac=login.
        params.put("ct", ct);
        params.put("ac", ac);
        params.put("uid", uid);
        if (!params.containsKey("device")) {
            params.put("device", deviceID);
        }
        params.put("version", ConfigReaderUtil.SDK_VERSION);
        params.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_AppID"));
        params.put("from_id", ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
        // Posts with mActivity and the Gamble_ServerUrl config value.
        ConnectionUtil.postBackgroundWithoutCommonParams(mActivity, ConfigReaderUtil.getSDKParam("Gamble_ServerUrl"),
                params, clazz, listener);
    }
}
