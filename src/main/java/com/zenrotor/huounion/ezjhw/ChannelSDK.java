/*
 * Bridges the union SDK's user, payment, role-report and activity-lifecycle calls to GambleSDK and
 * reports each outcome back through the HuoUnion fetcher callbacks. Setup takes two steps: appInit
 * at application creation, then sdkInitWrapper, which registers this object as the activity
 * listener and starts GambleSDK init with its init, logout and exit listeners. Most entry points
 * first read the current Activity from HuoUnionSDK and return early when it is null, sometimes
 * reporting a failure. The isSwitchAccount flag is shared state, set before a login or switch and
 * passed with each account failure so the result is tagged as a switch or a plain login.
 */
package com.zenrotor.huounion.ezjhw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.proxy.utils.LogUtil;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PhoneUtil;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelSDK implements IActivityListener {

    /**
     * Returns the one instance held by SingletonHolder; the JVM builds it when the holder class is
     * first initialized, so every caller of getInstance shares appId and isSwitchAccount.
     */
    public static ChannelSDK getInstance() {
        return ChannelSDK.SingletonHolder.instance;
    }


    /**
     * Set by UserImpl before each login, logout or switch (true only for switchLogin) and passed
     * to every accountResult failure report in sdkLogin and switchAccount.
     */
    private boolean isSwitchAccount = false;
    private String appId = "";


    /**
     * Runs at application creation; GambleSDK.onApplicationCreate is called even when the union
     * params are null, and only the app_id key is read from them.
     */
    public void appInit(Application application) {

        SDKParams data = HuoUnionSDK.getInstance().getSDKParams();

        GambleSDK.getInstance().onApplicationCreate(application);

         // Reset first so that null params leave no id from an earlier call.
         appId = "";

        if (data != null) {
            appId = data.getString("app_id");

            LogUtils.i("sdk_ezjhw xiaomi param\n" + "appId:"+appId );
        }

    }


    public void exitGame() {

        // Only checks for a current Activity; the exit result is reported by the exit listener
        // registered in initListener.
        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            return;
        }

    }

    public void hideFloatButton() {
    }

    /**
     * Without an Activity the logout is reported as failed (-1) at once; otherwise completion
     * arrives through the logout listener from initListener, which reports 0.
     */
    public void logout() {

        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            HuoUnionUserFetcher.onLogoutFinished(-1);
            return;
        }

        GambleSDK.getInstance().logout(context);
    }

    /**
     * Lifecycle callbacks forward to GambleSDK; those that need the Activity skip forwarding when
     * none is current, while onNewIntent, onRestart, onStart and onStop forward unconditionally.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context != null) {
            GambleSDK.getInstance().onActivityResult(context,requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true after forwarding, marking the press as handled; returns false without an
        // Activity, leaving it unhandled.
        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            return false;
        }

        GambleSDK.getInstance().onBackPressed();

        return true;
    }

    @Override
    public void onDestroy() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        GambleSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        GambleSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        GambleSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("onRequestPermissionsResult requestCode="+requestCode);
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context != null) {
            GambleSDK.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onRestart() {
        GambleSDK.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        GambleSDK.getInstance().onResume();
    }

    @Override
    public void onStart() {
        GambleSDK.getInstance().onStart();
    }

    @Override
    public void onStop() {
        GambleSDK.getInstance().onStop();
    }

    /**
     * Builds GamePayParams from the order, the product, the current role and the JSON channel
     * params, then hands them to GambleSDK.pay. Failures found before that call are reported at
     * once; the asynchronous listener later reports either success with the order id or failure.
     */
    public void pay(PayInfoWrapper wrapper, String channelPayParams, UserToken token) {

        LogUtils.i("sdk_ezjhw pay");
        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            // A missing Activity is reported as an init failure through the app fetcher, not as a
            // pay result.
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        try {

            if(TextUtils.isEmpty(channelPayParams)){
                HuoUnionPayFetcher.onChannelPayResult(-1, "获取支付参数失败");
                return;
            }



            // Invalid JSON throws here and lands in the catch, which reports the raw params string
            // as the failure message.
            JSONObject obj = new JSONObject(channelPayParams);

            // optString yields an empty string instead of throwing when pay_callback_url is
            // absent, so a missing URL does not stop the payment.
            final String callBackUrl = obj.optString("pay_callback_url");
            final String orderId = wrapper.orderInfo.getOrderId();
            // A null role makes the role getters below throw, and the catch turns that into a pay
            // failure.
            final HuoUnionUserInfo userinfo = HuoUnionSDK.getInstance().getGameRole();

            GamePayParams params = new GamePayParams();

            params.setBalance(1);
            params.setBuyNum(wrapper.payInfo.getProductCnt());
            params.setCallBackUrl(callBackUrl);
            // The order id goes into both the extension and the game order id.
            params.setExtension(wrapper.orderInfo.getOrderId());
            params.setGameOrderID(orderId);
            params.setPartyName("无");
            // Price is converted to cents, rounded to the nearest cent: 6.0 becomes 600 and a
            // float error such as 0.29*100 = 28.999... becomes 29.
            params.setPer_price(Math.round(wrapper.payInfo.getProductPrice()*100));
            params.setProductDesc(wrapper.payInfo.getProductDesc());
            params.setProductId(wrapper.payInfo.getProductId());
            params.setProductName(wrapper.payInfo.getProductName());
            params.setRatio(10);
            params.setRoleId(userinfo.getRoleId());
            params.setRoleLevel(userinfo.getRoleLevel());
            params.setRoleName(userinfo.getRoleName());
            params.setServerID(userinfo.getServerId());
            params.setServerName(userinfo.getServerName());
            params.setTimeStamp(System.currentTimeMillis());
            params.setTotalPrice(Math.round(wrapper.payInfo.getProductPrice()*100));
            params.setVip(""+userinfo.getRoleVip());

            GambleSDK.getInstance().pay(context, params, new IPayListener() {
                @Override
                public void onFail(String errorMsg) {
                    LogUtils.i("sdk_ezjhw pay PAY_ERROR errorMsg" + errorMsg);
                    HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");

                }

                @Override
                public void onSuccess(String msg) {
                    // 支付成功
                    LogUtils.i("sdk_ezjhw pay onSuccess:"+msg);
                    // orderId was captured as a final local, so the callback reports the order
                    // this call built.
                    HuoUnionPayFetcher.onChannelPaySuccess(orderId);
                }

            });

        } catch (Exception e) {
            LogUtils.i("sdk_ezjhw pay Exception errorMsg:" + e.getMessage());

            e.printStackTrace();
            HuoUnionPayFetcher.onChannelPayResult(-1, channelPayParams);

        }
    }

    /**
     * The activity listener is registered before init, so lifecycle events reach this object even
     * if init fails. Called from the UserImpl constructor and again from UserImpl.login while the
     * SDK is not initialized.
     */
    public void sdkInitWrapper() {
        HuoUnionSDK.getInstance().setActivityListener(this);
        sdkInit();
    }


    /**
     * Checks the Activity, then the network, before calling GambleSDK.login; the two early exits
     * report through different fetchers.
     */
    public void sdkLogin() {

        LogUtils.i("sdk_ezjhw on sdkLogin");
        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }

        GambleSDK.getInstance().login(context, new ILoginListener() {
            @Override
            public void onSuccess(String msg) {
                // 登录成功
                LogUtils.e("sdk_ezjhw onSuccess 登录成功：" + msg);
                try {

                    // The success message must be JSON holding sign, user_id, timestamp and gid;
                    // getString throws on any missing key, and the catch reports that as a login
                    // failure.
                    JSONObject data = new JSONObject(msg);

                    String sign = data.getString("sign");
                    String userId = data.getString("user_id");
                    String timestamp = data.getString("timestamp");
                    String gid = data.getString("gid");

                    Mem user = new Mem();
                    user.setSdkMemId(userId);
                    // Example: {"sign":"s","user_id":"42","timestamp":"100","gid":"7"} gives
                    // sdkMemId 42 and ext JSON with sign s, time 100 and gid 7; timestamp is
                    // stored under the key time, and HashMap leaves the key order unspecified.
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("sign", sign);
                    map.put("time", timestamp);
                    map.put("gid", gid);
                    user.setSdkExt(new Gson().toJson(map));

                    HuoUnionUserFetcher.accountSuccess(user);

                } catch (Exception e) {
                    LogUtils.e("sdk_ezjhw LOGIN_ERROR 登录失败 Exception:" + e.getMessage());
                    HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
                }

            }

            @Override
            public void onFail(String msg) {
                // 登录失败
                LogUtils.e("sdk_ezjhw onFail 登录失败 errorMsg" + msg);
                HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
            }

        });
    }

    public void setSwitchAccount(boolean isSwitchAccount) {
        this.isSwitchAccount = isSwitchAccount;
    }

    public void showAccountCenter() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }

    }

    public void showFloatButton() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
    }

    /**
     * Maps the union event code to a channel submit type in two steps: event "1" to "4" becomes
     * type 0 to 3, then type 0 to 3 becomes submit type 3, 2, 4, 5. For example, event "2" gives
     * type 1 and submit type 2. Any other event leaves type at -1 and the submit type unset.
     */
    public void submitRoleEvent(HuoUnionUserInfo info) {
        LogUtils.i("sdk_ezjhw submitRoleEvent");
        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        try {
            GameRoleInfo roleInfo = new GameRoleInfo();

            String event = info.getEvent();

            int type = -1;
            // Switching on a null event throws NullPointerException, which the catch below reports
            // as a submit failure.
            switch (event) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
                case "4":
                    type = 3;
                    break;
                default:
                    type = -1;
                    break;
            }
            // 将事件类型映射为渠道的提交类型
            switch (type) {
                case 0:
                    roleInfo.setSubmitType(3);
                    break;
                case 1:
                    roleInfo.setSubmitType(2);
                    break;
                case 2:
                    roleInfo.setSubmitType(4);
                    break;
                case 3:
                    roleInfo.setSubmitType(5);
                    break;
                default:
                    break;
            }

            roleInfo.setBalance(1);
            roleInfo.setPartyId(1);
            roleInfo.setPartyName("无");
            roleInfo.setRoleCreateTime((int) info.getCreate_time());
            roleInfo.setRoleId(info.getRoleId());
            roleInfo.setRoleName(info.getRoleName());
            roleInfo.setRoleLevel(info.getRoleLevel());
            roleInfo.setRoleLevelUpTime((int) info.getLevelup_time());
            roleInfo.setServerID(info.getServerId());
            roleInfo.setServerName(info.getServerName());
            roleInfo.setVip(info.getRoleVip());

            LogUtils.i("sdk_ezjhw submitRoleEvent param\n" + new Gson().toJson(roleInfo));
            // The listener reports 1 on success and -1 on failure through onSubmitRoleEventResult.
            GambleSDK.getInstance().submitRoleInfo(context, roleInfo, new ISubmitRoleInfoListener() {

                @Override
                public void onFail(String errorMsg) {
                    LogUtils.i("sdk_ezjhw submitRoleEvent onFail :" + errorMsg);
                    HuoUnionUserFetcher.onSubmitRoleEventResult(-1, "提交失败");

                }

                @Override
                public void onSuccess() {
                    LogUtils.i("sdk_ezjhw submitRoleEvent onSuccess :");
                    HuoUnionUserFetcher.onSubmitRoleEventResult(1, "提交成功");

                }

            });


        } catch (Exception e) {
            LogUtils.i("sdk_ezjhw submitRoleEvent Exception errorMsg:" + e.getMessage());

            e.printStackTrace();
            HuoUnionUserFetcher.onSubmitRoleEventResult(-1, "提交失败");
        }
    }

    /**
     * After the Activity and network checks, switching is done by logging out, so the result
     * arrives through logout's paths; isSwitchAccount has already been set true by
     * UserImpl.switchLogin.
     */
    public void switchAccount() {
        LogUtils.i("sdk_ezjhw on switchAccount");
        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        // Offline is reported and nothing more runs.
        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }

        logout();

    }

    public static class SingletonHolder {
        private static ChannelSDK instance = new ChannelSDK();
    }

    /**
     * Starts GambleSDK init and registers the logout and exit listeners in one pass. The init
     * result reaches HuoUnionAppFetcher.onResult asynchronously: 1 on success, -1 on failure. The
     * logout listener reports 0 whatever isReLogin holds, and the exit listener reports 1 through
     * onExistResult.
     */
    private void initListener() {

        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        GambleSDK.getInstance().init(context, new IInitListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.e("sdk_ezjhw sdkInit onSuccess:" + msg);
                HuoUnionAppFetcher.onResult(1, "初始化成功");
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtils.e("sdk_ezjhw sdkInit onFail:" + errorMsg);
                HuoUnionAppFetcher.onResult(-1, "初始化失败");
            }
        });

        GambleSDK.getInstance().addLogoutListener(new ILogoutListener() {

            @Override
            public void onLogout(Boolean isReLogin) {
                LogUtils.e("sdk_ezjhw LOGIN_LOGOUT 登出 isReLogin" + isReLogin);
                HuoUnionUserFetcher.onLogoutFinished(0);
            }

        });

        GambleSDK.getInstance().addExitListener(new IExitListener() {

            @Override
            public void onExit() {
                LogUtils.i("sdk_ezjhw exitGame ExitSuccess:");
                HuoUnionAppFetcher.onExistResult(1);
            }

        });

    }


    /**
     * Checks the Activity before init; any exception thrown while starting init or registering
     * listeners is reported as an init failure. Debug logging of the proxy LogUtil is switched on
     * at each call.
     */
    private void sdkInit() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        try {

            LogUtil.setDebugMode(true);
            LogUtils.e("sdk_ezjhw sdkInit start:");
            initListener();

        } catch (Exception e) {
            LogUtils.e("sdk_ezjhw sdkInit Exception:" + e.getMessage());
            e.printStackTrace();
            HuoUnionAppFetcher.onResult(-1, "初始化失败");

        }

    }

}
