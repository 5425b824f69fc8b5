/*
 * Stands between the game and one channel: subclasses fill in the proxy hooks, and the public
 * methods wrap each hook with a call to the SDK server, built by request and sent by post. Login
 * runs the channel's login first, then has the server verify it and keeps the returned user_id,
 * which pay and submitRoleInfo later send and logout clears. Pay creates a server order before the
 * channel's pay. When the answer carries a pay page, the order waits in three fields that onResume
 * reads to query its result. Init or login must run first, since they set the activity that post
 * and onBackPressed use.
 */
package com.fensatia.proxy.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.GSONUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.fensatia.proxy.views.GambleAgreementDialog;
import com.fensatia.proxy.views.GambleDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel of the SDK. The public methods do the SDK's part (consent, login verification, the
 * order and its result, role submit, exit) with the SDK's server and call the channel's proxy
 * hooks.
 */
public abstract class ChannelProxy {

    /**
     * Set only by init and login; post, onBackPressed and getIMEI read it, so before either it is
     * null.
     */
    private Activity mActivity;
    /**
     * Only stored and returned here; subclasses reach it through getLogoutListener.
     */
    private ILogoutListener logoutListener;
    /**
     * Handed to proxyExit and called by the SDK's exit confirm; null until setExitListener runs.
     */
    private IExitListener exitListener;
    private boolean hasIdentify = false;
    /**
     * The server-verified user of the last login, sent with orders and role submits; null before
     * login and after logout.
     */
    private String userId;
    // The order whose pay page is open, asked for on the next resume.
    private String payingOrderId;
    /**
     * Kept with payingOrderId so the resume query answers the right caller; only payingOrderId
     * being non-null marks an order as waiting.
     */
    private GamePayParams payingParams;
    private IPayListener payingListener;

    /**
     * Extra order params from the channel, merged after the SDK's own fields, so a key the channel
     * repeats replaces the SDK's value; null adds nothing.
     */
    protected abstract Map<String, String> getChannelOrderSpecialParam(GamePayParams gamePayParams);

    /**
     * Called only when the resume query finds an opened pay page's order paid, just before the
     * game's listener hears of it.
     */
    protected abstract void orderResultSuccess(GamePayParams gamePayParams);

    /**
     * Gets the game's listener itself, so the channel reports init's result directly.
     */
    protected abstract void proxyInit(Activity activity, IInitListener initListener);

    /**
     * The channel reports to a wrapper, not to the game: a success message must be a JSON object,
     * because its keys become request params.
     */
    protected abstract void proxyLogin(Activity activity, ILoginListener loginListener);

    protected abstract void proxyLogout(Activity activity);

    /**
     * Runs only after the server has created the order, and gets the game's own listener.
     */
    protected abstract void proxyPay(Activity activity, GamePayParams gamePayParams, IPayListener payListener);

    /**
     * Runs only after the server has accepted the role.
     */
    protected abstract void proxySubmitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    /**
     * Returns true when the channel shows its own exit and tells the listener.
     */
    protected abstract boolean proxyExit(Activity activity, IExitListener exitListener);

    protected abstract void proxyDoIdentify();

    protected abstract void proxyDoIdentify(IIdentificationListener listener);

    /**
     * Returns true when the channel took the back press.
     */
    protected abstract boolean proxyOnBackPressed();

    protected abstract void proxyOnStart();

    protected abstract void proxyOnRestart();

    protected abstract void proxyOnResume();

    protected abstract void proxyOnPause();

    protected abstract void proxyOnStop();

    protected abstract void proxyOnDestroy();

    protected abstract void proxyOnNewIntent(Intent intent);

    protected abstract void proxyOnActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void proxyOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    protected abstract void proxyOnWindowFocusChanged(boolean hasFocus);

    protected abstract void proxyOnConfigurationChanged(Configuration newConfig);

    public abstract String getChannelName();

    public abstract String getChannelVersion();

    public abstract int getChannelID();

    /**
     * The three application hooks do nothing by default; a channel overrides the ones it needs.
     */
    public void onApplicationAttachBaseContext(Application application, Context base) {
    }

    public void onApplicationCreate(Application application) {
    }

    public void onApplicationTerminate(Application application) {
    }

    /**
     * Asks the player's consent to the agreements until given once (declining fails init), then
     * starts the channel.
     */
    public void init(final Activity activity, final IInitListener initListener) {
        // Kept for post, which every later server call goes through.
        mActivity = activity;
        // The consent flag lives in the gamble_sdk preferences, so once the player agrees the
        // dialog does not show again on this install.
        final SharedPreferences pref = activity.getSharedPreferences("gamble_sdk", Context.MODE_PRIVATE);
        if (pref.getBoolean("agreed", false)) {
            proxyInit(activity, initListener);
            return;
        }
        new GambleAgreementDialog(activity).BuildDialog(false, new GambleAgreementDialog.GambleDialogListener() {
            @Override
            public void ensure() {
                // commit writes the flag synchronously, before the channel starts.
                pref.edit().putBoolean("agreed", true).commit();
                proxyInit(activity, initListener);
            }

            @Override
            public void cancel() {
                // Declining stores nothing, so the next init asks again.
                initListener.onFail("用户未同意协议");
            }
        }).show();
    }

    /**
     * The channel's login result is verified by the server, whose user the game gets as JSON
     * holding sign, user_id, timestamp and gid.
     */
    public void login(final Activity activity, final ILoginListener loginListener) {
        mActivity = activity;
        // The game's listener is wrapped, so the game hears of success only after the server has
        // verified the channel's result.
        proxyLogin(activity, new ILoginListener() {
            @Override
            public void onSuccess(String msg) {
                // Starts from the common fields with ct user and ac verify, then adds every key of
                // the channel's JSON, overwriting any common field of the same name.
                Map<String, String> params = request("user", "verify");
                // Gson reads numbers into a raw map as Double, so a JSON 7 is sent as "7.0"; a
                // JSON null stays null and post leaves it out of the form.
                for (Object entry : GSONUtil.convertToMap(msg).entrySet()) {
                    Map.Entry<?, ?> value = (Map.Entry<?, ?>) entry;
                    params.put(String.valueOf(value.getKey()), value.getValue() == null ? null : String.valueOf(value.getValue()));
                }
                post(params, new IConnectionListener() {
                    @Override
                    public <T extends ResponseBean> void onSuccess(T result) {
                        // Kept for later orders and role submits; the game gets the whole data map
                        // back as a JSON object.
                        userId = result.getData().get("user_id");
                        loginListener.onSuccess(GSONUtil.convertToString(result.getData()));
                    }

                    @Override
                    public void onFail(String error) {
                        loginListener.onFail(error);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loginListener.onFail(errorMsg);
            }
        });
    }

    public void logout(Activity activity) {
        // Cleared before the channel's logout; later orders then carry no user_id, since post
        // drops null values.
        userId = null;
        proxyLogout(activity);
    }

    /**
     * Creates the order on the server and hands it to the channel. Where the server gives a pay
     * page it is opened, and the order's result is asked for when the game resumes.
     */
    public void pay(final Activity activity, final GamePayParams params, final IPayListener payListener) {
        // Any null value, such as a missing extension or no user_id before login, is left out of
        // the form by post.
        Map<String, String> map = request("order", "create");
        map.put("user_id", userId);
        map.put("game_order_id", params.getGameOrderID());
        map.put("total_price", String.valueOf(params.getTotalPrice()));
        map.put("product_id", params.getProductId());
        map.put("product_name", params.getProductName());
        map.put("role_id", params.getRoleId());
        map.put("server_id", params.getServerID());
        map.put("callback_url", params.getCallBackUrl());
        map.put("extension", params.getExtension());
        Map<String, String> special = getChannelOrderSpecialParam(params);
        if (special != null) {
            map.putAll(special);
        }
        post(map, new IConnectionListener() {
            @Override
            public <T extends ResponseBean> void onSuccess(T result) {
                // The channel's pay runs for every created order, before the pay page is checked.
                proxyPay(activity, params, payListener);
                String payUrl = result.getData().get("pay_url");
                // Only a non-empty pay_url keeps the order for the resume query; otherwise the
                // result comes from the channel alone.
                if (!TextUtils.isEmpty(payUrl)) {
                    // Overwrites any earlier waiting order, so only the latest opened page is
                    // queried.
                    payingOrderId = result.getData().get("order_id");
                    payingParams = params;
                    payingListener = payListener;
                    // Opens the page in whatever app handles the URL; the game's next onResume
                    // then queries the order.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
                }
            }

            @Override
            public void onFail(String error) {
                // A refused order never reaches the channel.
                payListener.onFail(error);
            }
        });
    }

    /**
     * Copies the waiting order into locals and clears payingOrderId before sending. A second
     * resume while the request is in flight then sends no second query, and a new pay cannot
     * change who hears this answer.
     */
    private void queryPayingOrder() {
        final GamePayParams params = payingParams;
        final IPayListener listener = payingListener;
        Map<String, String> map = request("order", "query");
        map.put("order_id", payingOrderId);
        payingOrderId = null;
        post(map, new IConnectionListener() {
            @Override
            public <T extends ResponseBean> void onSuccess(T result) {
                // Only status "1" counts as paid; any other value, or no status at all, tells the
                // game the order is unpaid.
                if ("1".equals(result.getData().get("status"))) {
                    orderResultSuccess(params);
                    listener.onSuccess(params.getGameOrderID());
                } else {
                    listener.onFail("订单未支付");
                }
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
            }
        });
    }

    public void submitRoleInfo(final Activity activity, final GameRoleInfo roleInfo, final ISubmitRoleInfoListener listener) {
        // Sent with the login's user_id; the channel hears of the role only after the server has
        // taken it.
        Map<String, String> map = request("role", "submit");
        map.put("user_id", userId);
        map.put("submit_type", String.valueOf(roleInfo.getSubmitType()));
        map.put("server_id", roleInfo.getServerId());
        map.put("server_name", roleInfo.getServerName());
        map.put("role_id", roleInfo.getRoleId());
        map.put("role_name", roleInfo.getRoleName());
        map.put("role_level", String.valueOf(roleInfo.getRoleLevel()));
        post(map, new IConnectionListener() {
            @Override
            public <T extends ResponseBean> void onSuccess(T result) {
                proxySubmitRoleInfo(activity, roleInfo);
                listener.onSuccess();
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
            }
        });
    }

    /**
     * A back press the channel does not take asks to exit: the channel's exit, or the SDK's
     * confirm when the channel has none.
     */
    public void onBackPressed() {
        if (proxyOnBackPressed()) {
            return;
        }
        // When the channel has no exit of its own, the SDK's confirm shows; only its exit button
        // calls the game's exitListener, and cancel just closes the dialog.
        if (!proxyExit(mActivity, exitListener)) {
            new GambleDialog(mActivity).BuildConfirm("退出游戏", "确定要退出游戏吗？", "退出", "取消", true,
                    new GambleDialog.GambleDialogListener() {
                        @Override
                        public void ensure() {
                            exitListener.onExit();
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show();
        }
    }

    public void onStart() {
        proxyOnStart();
    }

    public void onRestart() {
        proxyOnRestart();
    }

    public void onResume() {
        // The channel resumes first; then an order opened by pay is queried once, because
        // queryPayingOrder clears its id.
        proxyOnResume();
        if (payingOrderId != null) {
            queryPayingOrder();
        }
    }

    public void onPause() {
        proxyOnPause();
    }

    public void onStop() {
        proxyOnStop();
    }

    public void onDestroy() {
        proxyOnDestroy();
    }

    public void onNewIntent(Intent intent) {
        proxyOnNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        proxyOnActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        proxyOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        proxyOnConfigurationChanged(newConfig);
    }

    public void setLogoutListener(ILogoutListener listener) {
        logoutListener = listener;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setExitListener(IExitListener listener) {
        exitListener = listener;
    }

    public void setHasIdentify(boolean hasIdentify) {
        this.hasIdentify = hasIdentify;
    }

    public boolean isRedBagMode() {
        // parseBoolean gives false for a missing param, and true only for "true" in any letter
        // case.
        return Boolean.parseBoolean(ConfigReaderUtil.getSDKParam("Gamble_RedBagMode"));
    }

    public String getIMEI() {
        // The id comes from PhoneInfoUtil, which makes a random one and keeps it on the device.
        return PhoneInfoUtil.getInstance(mActivity).IMEI;
    }

    /**
     * Every server call starts from these common fields; ct and ac pick the action, for example
     * order and create. Params missing from the config come back null and are then not sent.
     */
    private Map<String, String> request(String ct, String ac) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ct", ct);
        params.put("ac", ac);
        params.put("version", ConfigReaderUtil.SDK_VERSION);
        params.put("channel", getChannelName());
        params.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_AppID"));
        params.put("game_id_proxy", ConfigReaderUtil.getSDKParam("Gamble_GameID"));
        params.put("from_id", ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
        return params;
    }

    private void post(Map<String, String> params, IConnectionListener listener) {
        // The full params are logged only in debug mode; the answer reaches the listener on the
        // main thread.
        LogUtil.e("Gamble_Common", "请求: " + params);
        ConnectionUtil.postBackgroundWithoutCommonParams(mActivity, ConfigReaderUtil.getSDKParam("Gamble_ServerUrl"),
                params, ResponseBean.class, listener);
    }
}
