/*
 * Bridges the game's channel proxy calls to the GambleCenter account SDK and copies login,
 * registration, payment and lifecycle events to several ad-attribution reporters. Each reporter
 * has a boolean flag that gates every call to it. The BaiduAction and GDTAction flags are set in
 * onApplicationCreate, the AppLog flag in proxyInit before GambleCenter init, and the Tracking,
 * TurboAgent, GismSDK and QiLinTrans flags inside the init success callback, so events raised
 * before those points are not reported. Login results are reshaped into a parameter map for the
 * game's listener, and orderResultSuccess sends one paid order to each enabled reporter.
 */
package com.fensatia.channel.center;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.fensatia.center.GambleCenter;
import com.fensatia.center.beans.GameRoleInfoCenter;
import com.fensatia.center.callbacks.IExitListenerCenter;
import com.fensatia.center.callbacks.IInitListenerCenter;
import com.fensatia.center.callbacks.ILoginListenerCenter;
import com.fensatia.center.callbacks.ILogoutListenerCenter;
import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.GSONUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Center extends ChannelProxy {

    /**
     * Set in proxyInit and reused by the pause, resume and QiLinTrans init calls, so those need
     * proxyInit to have run first.
     */
    private Activity mActivity;
    private Application mApplication;

    /**
     * Every flag starts false and is switched on only by a config or init check in
     * onApplicationCreate or proxyInit; while a flag is false, its reporter is never called.
     */
    private boolean uploadRY = false;           // 上报热云
    private boolean uploadJRTT = false;           // 上报今日头条
    private boolean uploadUC = false;           // 上报UC
    private boolean uploadBaiDu = false;           // 上报百度
    private boolean uploadKuaiShou = false;           // 上报快手
    private boolean uploadGuanDianTong = false;           // 上报广点通
    private String  userId;
    private ILoginListener listener;

    private boolean uploadAiQiYi = false;           // 上报爱奇艺

    @Override
    protected Map<String, String> getChannelOrderSpecialParam(GamePayParams gamePayParams) {
        // Returning null adds no channel-specific fields to the order request.
        return null;
    }

    /**
     * Runs after an order succeeds and reports the same GamePayParams to each enabled reporter
     * independently, so any subset may fire; amounts are scaled differently per reporter, as noted
     * below.
     */
    @Override
    protected void orderResultSuccess(GamePayParams gamePayParams) {
        // 上报热云
        if (uploadRY) {
            LogUtil.e("Gamble_Common", "上报热云-支付: " + gamePayParams);
            // Sends the game order ID, the fixed payment type "gamble", CNY and the total divided
            // by 100F, so a total of 1234 is reported as 12.34.
            Tracking.setPayment(gamePayParams.getGameOrderID(), "gamble", "CNY", gamePayParams.getTotalPrice() / 100F);
        }

        // 上报今日头条
        if (uploadJRTT) {
            LogUtil.e("Gamble_Common", "上报今日头条-支付: " + gamePayParams);
            // Product fields are left empty with quantity 1; the amount is the total divided by
            // 100.
            GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "¥", true, gamePayParams.getTotalPrice() / 100);
        }

        // 上报百度
        if (uploadBaiDu){
            LogUtil.e("Gamble_Common", "上报百度-支付: " + gamePayParams);
            try {
                JSONObject json = new JSONObject();
                // Unlike Tracking and TurboAgent, BaiduAction gets the undivided total; any
                // exception from building or sending the JSON is logged and does not stop the
                // later reporters.
                json.put("purchase_money", gamePayParams.getTotalPrice());
                BaiduAction.logAction("PURCHASE", json);
            } catch (Exception e) {
                LogUtil.e("Gamble_Common", e.toString());
            }
        }

        // 上报快手
        if (uploadKuaiShou) {
            LogUtil.e("Gamble_Common", "上报快手-支付: " + gamePayParams);
            // The same scaled amount is sent as three separate events: pay, order submit and order
            // paid.
            TurboAgent.onPay(gamePayParams.getTotalPrice() / 100D);
            TurboAgent.onOrderSubmit(gamePayParams.getTotalPrice() / 100D);
            TurboAgent.onOrderPayed(gamePayParams.getTotalPrice() / 100D);
        }

        // 上报UC
        if (uploadUC) {
            LogUtil.e("Gamble_Common", "上报UC-支付: " + gamePayParams);
            // The amount is the total divided by 100.0F, flagged as a successful payment.
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(true)
                    .payAmount(gamePayParams.getTotalPrice() / 100.0F).build());
        }

        // 上报广点通
        if (uploadGuanDianTong) {
            LogUtil.e("Gamble_Common", "上报广点通-支付: " + gamePayParams);
            // ActionUtils receives the undivided total with currency CNY and success true.
            ActionUtils.onPurchase("", "", "", 1, "",
                    "CNY", gamePayParams.getTotalPrice(), true);
        }

        // 上报爱奇艺
        if (uploadAiQiYi) {
            LogUtil.e("Gamble_Common", "上报爱奇艺-支付: " + gamePayParams);
            JSONObject data = new JSONObject();
            try {
                // A JSON failure is caught and logged, so the upload is skipped without affecting
                // the rest of the method.
                data.put("money",gamePayParams.getTotalPrice() / 100);
                QiLinTrans.uploadTrans("purchase", data);
            } catch (JSONException e) {
                LogUtil.e("Gamble_Common", "上报爱奇艺-支付 失败: "  + e.toString() );
            }
        }
    }

    @Override
    protected void proxySubmitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        // Copies each field of the game's role info onto GambleCenter's own role bean and hands it
        // to GambleCenter; the trackers receive no role data here.
        LogUtil.e("Gamble_Common", "Do proxySubmitRoleInfo: " + activity + "   " + gameRoleInfo);

        GameRoleInfoCenter roleInfo = new GameRoleInfoCenter();

        roleInfo.setSubmitType(gameRoleInfo.getSubmitType());
        roleInfo.setServerID(gameRoleInfo.getServerId());
        roleInfo.setServerName(gameRoleInfo.getServerName());
        roleInfo.setRoleId(gameRoleInfo.getRoleId());
        roleInfo.setRoleName(gameRoleInfo.getRoleName());
        roleInfo.setRoleLevel(gameRoleInfo.getRoleLevel());
        roleInfo.setVip(gameRoleInfo.getVip());
        roleInfo.setBalance(gameRoleInfo.getBalance());
        roleInfo.setPartyId(gameRoleInfo.getPartyId());
        roleInfo.setPartyName(gameRoleInfo.getPartyName());
        roleInfo.setRoleCreateTime(gameRoleInfo.getRoleCreateTime());
        roleInfo.setRoleLevelUpTime(gameRoleInfo.getRoleLevelUpTime());

        GambleCenter.getInstance().submitRoleInfo(activity, roleInfo);
    }

    @Override
    protected void proxyLogin(Activity activity, final ILoginListener loginListener) {
        // Logs in through GambleCenter with the device IMEI from PhoneInfoUtil; the callback below
        // reports registration and login, then answers the game's listener.
        GambleCenter.getInstance().login(activity, PhoneInfoUtil.getInstance(activity).IMEI, new ILoginListenerCenter() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.e("Gamble_Common", "官网账号登录成功: " + msg);

                // msg is parsed into a map whose values are cast to String below; a missing key
                // puts null into loginParams rather than failing.
                Map account = GSONUtil.convertToMap(msg);

                // 将登录结果中的参数整理成Map格式
                Map<String, String> loginParams = new HashMap<String, String>();
                loginParams.put("uid", (String) account.get("uid"));
                loginParams.put("time", (String) account.get("time"));
                loginParams.put("sign", (String) account.get("sign"));
                // Adds the channel name and the configured game ID, which are not part of the
                // login result.
                loginParams.put("channel", getChannelName());
                loginParams.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_GameID"));
                loginParams.put("real_name", (String) account.get("real_name"));
                loginParams.put("real_idcard", (String) account.get("real_idcard"));
                loginParams.put("real_age", (String) account.get("real_age"));

                // 登录结果带有实名信息，所以标记为已实名
                setHasIdentify(true);

                // 上报热云
                if (uploadRY) {
                    // Boolean.parseBoolean returns true only for "true" in any letter case, so a
                    // missing or null isRegister counts as a plain login and no register event is
                    // sent.
                    if (Boolean.parseBoolean((String) account.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报热云-注册: " + msg);
                        // For a new account, Tracking gets the register event before the login
                        // event, both keyed by uid.
                        Tracking.setRegisterWithAccountID((String) account.get("uid"));
                    }
                    LogUtil.e("Gamble_Common", "上报热云-登录: " + msg);
                    // The login event goes to Tracking on every successful login, whether or not
                    // the account is new.
                    Tracking.setLoginSuccessBusiness((String) account.get("uid"));
                }
                // 上报今日头条
                if (uploadJRTT) {
                    // 上报注册事件
                    if (Boolean.parseBoolean((String) account.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报今日头条-注册: " + msg);
                        // The AppLog user ID is set to the uid before the register event so the
                        // event is tied to that user.
                        AppLog.setUserUniqueID((String) account.get("uid"));
                        GameReportHelper.onEventRegister("wechat", true);
                    }
                }

                // 上报百度
                if (uploadBaiDu) {
                    if (Boolean.parseBoolean((String) account.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报百度-注册: " + msg);
                        BaiduAction.logAction("REGISTER");
                    }
                }

                // 上报快手
                if (uploadKuaiShou) {
                    if (Boolean.parseBoolean((String) account.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报快手-注册: " + msg);
                        TurboAgent.onRegister();
                    }
                }

                // 上报UC
                if (uploadUC) {
                    if (Boolean.parseBoolean((String) account.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报UC-注册: " + msg);
                        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                .isRegisterSuccess(true)
                                // 注册方式，例如email, mobile
                                .registerType("mobile").build());
                    }
                }

                // 上报广点通
                if (uploadGuanDianTong) {
                    if (Boolean.parseBoolean((String) account.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报广点通-注册: " + msg);
                        // GDTAction also gets the uid as its user ID before the register event.
                        GDTAction.setUserUniqueId((String) account.get("uid"));
                        ActionUtils.onRegister("Mobile", true);
                    }
                }

                // 上报爱奇艺
                if (uploadAiQiYi) {
                    if (Boolean.parseBoolean((String) account.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报爱奇艺-注册: " + msg);
                        QiLinTrans.uploadTrans("register");
                    }
                }

                // The game's listener is called only after every enabled reporter has been
                // notified, and it receives loginParams serialized to a string.
                loginListener.onSuccess(GSONUtil.convertToString(loginParams));
            }

            @Override
            public void onFail(String msg) {
                // The failure message is passed on unchanged, and nothing is reported.
                loginListener.onFail(msg);
            }
        });
    }

    @Override
    protected boolean proxyExit(Activity activity, final IExitListener exitListener) {
        // Exit is delegated to GambleCenter; reporters are shut down only when its onExit callback
        // fires.
        GambleCenter.getInstance().exit(activity, new IExitListenerCenter() {
            @Override
            public void onExit() {
                if (uploadRY) {
                    LogUtil.e("Gamble_Common", "上报热云-退出游戏");
                    // Clearing the flag before Tracking.exitSdk means a second exit, or a later
                    // payment, no longer calls Tracking.
                    uploadRY = false;
                    Tracking.exitSdk();
                }
                // Called on every exit, whether or not uploadUC is set.
                GismSDK.onExitApp();
                exitListener.onExit();
            }
        });
        // Returns true right after handing exit to GambleCenter, before onExit has fired.
        return true;
    }

    @Override
    protected void proxyLogout(Activity activity) {
        if (uploadJRTT) {
            // Clears the AppLog user ID set at registration; the logout listener added in
            // proxyInit clears it as well.
            AppLog.setUserUniqueID(null);
        }
        GambleCenter.getInstance().logout(activity, false);
    }

    @Override
    protected void proxyInit(final Activity activity, final IInitListener initListener) {
        // Stored first so the init callbacks and later pause and resume calls have an Activity.
        mActivity = activity;

        // 判断是否需要上报今日头条
        if (ConfigReaderUtil.getSDKParam("Gamble_JRTT_APPID") != null) {
            LogUtil.e("Gamble_Common", "需要上报头条");
            uploadJRTT = true;
        }

        GambleCenter.getInstance().setDebugMode(LogUtil.getDebugMode());
        // Clears the AppLog user ID on every logout, even when uploadJRTT is false, and forwards
        // isReLogin to the game's logout listener if one is set.
        GambleCenter.getInstance().addLogoutListener(activity, new ILogoutListenerCenter() {
            @Override
            public void onLogout(Boolean isReLogin) {
                // 登出时清空头条的UserUniqueID
                AppLog.setUserUniqueID(null);
                if (getLogoutListener() != null) {
                    getLogoutListener().onLogout(isReLogin);
                }
            }
        });

        GambleCenter.getInstance().setRedBagMode(isRedBagMode());

        // Passes the device ID from getIMEI to GambleCenter before init, so it is available for
        // the init call.
        GambleCenter.getInstance().setDeviceID(getIMEI());

        GambleCenter.getInstance().init(activity, new IInitListenerCenter() {
            @Override
            public void onSuccess(String msg) {
                // The game is told init succeeded before any reporter below is started.
                initListener.onSuccess(msg);

                // 需要上报热云
                if (msg.equals("1")) {
                    LogUtil.e("Gamble_Common", "需要上报热云...");
                    uploadRY = true;
                    Tracking.setDebugMode(true); //true 开启sdk的debug模式,false 关闭
                    // Tracking is started with the Application, a fixed app key and the package ID
                    // as its channel.
                    Tracking.initWithKeyAndChannelId(activity.getApplication(), "YOUR_REYUN_APP_KEY", ConfigReaderUtil.getSDKParam("Gamble_PackageID"));// 参数依次为 Context、appkey、渠道
                }

                // 判断是否需要上报今日头条
                if (uploadJRTT) {
                    LogUtil.e("Gamble_Common", "需要上报头条...");
                    // AppLog is configured from the same app ID parameter that set uploadJRTT and
                    // uses the package ID as its channel.
                    final InitConfig config = new InitConfig(ConfigReaderUtil.getSDKParam("Gamble_JRTT_APPID"), ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
                    config.setUriConfig(0);
                    config.setImeiEnable(false);
                    config.setAutoTrackEnabled(true);
                    config.setLogEnable(false);
                    AppLog.setEncryptAndCompress(true);
                    config.setEnablePlay(true);
                    config.setAbEnable(true);
                    config.setAutoStart(true);
                    BDConvert.getInstance().init(activity);
                    AppLog.init(activity, config);
                }

                // 判断是否需要上报快手
                if (ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPID") != null &&
                        ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPName") != null) {
                    LogUtil.e("Gamble_Common", "需要上报快手");
                    uploadKuaiShou = true;

                    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                            .setAppId(ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPID"))
                            .setAppName(ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPName"))
                            .setAppChannel(ConfigReaderUtil.getSDKParam("Gamble_PackageID"))
                            .setEnableDebug(true).build());
                    // The app-active event is sent right after TurboAgent starts.
                    TurboAgent.onAppActive();
                }

                // 判断是否需要上报UC
                if (ConfigReaderUtil.getSDKParam("Gamble_UC_APPID") != null &&
                        ConfigReaderUtil.getSDKParam("Gamble_UC_APPName") != null) {
                    LogUtil.e("Gamble_Common", "需要上报UC");
                    uploadUC = true;

                    // GismSDK gets the Application, app ID, app name and package ID, then the
                    // launch event is sent.
                    GismSDK.init(GismConfig.newBuilder(activity.getApplication())
                            .appID(ConfigReaderUtil.getSDKParam("Gamble_UC_APPID")).appName(ConfigReaderUtil.getSDKParam("Gamble_UC_APPName"))
                            .appChannel(ConfigReaderUtil.getSDKParam("Gamble_PackageID")).build());
                    GismSDK.onLaunchApp();
                }

                // 判断是否需要上报广点通
                if (uploadGuanDianTong) {
                    GDTAction.start();
                }

                // 判断是否需要上报百度
                if (uploadBaiDu) {
                    // 通知SDK用户已同意《隐私政策》
                    BaiduAction.setPrivacyStatus(1);
                }

                // 判断是否需要上报爱奇艺
                if (ConfigReaderUtil.getSDKParam("Gamble_AiQiYi_APPID") != null) {
                    LogUtil.e("Gamble_Common", "需要上报爱奇艺");
                    uploadAiQiYi = true;

                    QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
                    QiLinTrans.init(mActivity, ConfigReaderUtil.getSDKParam("Gamble_AiQiYi_APPID"),
                            ConfigReaderUtil.getSDKParam("Gamble_PackageID"), "oaid");
                }
            }

            @Override
            public void onFail(String msg) {
                // Init failure is passed on, and no reporter is started.
                initListener.onFail(msg);
            }
        });
    }

    @Override
    protected void proxyPay(Activity activity, GamePayParams gamePayParams, final IPayListener payListener) {

    }

    @Override
    protected void proxyDoIdentify(){

    }

    @Override
    protected void proxyDoIdentify(IIdentificationListener listener){

    }

    @Override
    protected boolean proxyOnBackPressed() {
        // Returns false for every back press.
        return false;
    }

    @Override
    protected void proxyOnPause() {
        // The float ball is hidden on pause and shown again on resume with the stored mActivity.
        GambleCenter.getInstance().hideFloatBall();
        // AppLog and TurboAgent are paused only if they were enabled, matching the resume calls
        // below.
        if (uploadJRTT) {
            AppLog.onActivityPause();
        }
        if (uploadKuaiShou) {
            TurboAgent.onPagePause(mActivity);
        }
    }

    @Override
    protected void proxyOnResume() {
        GambleCenter.getInstance().showFloatBall(mActivity);
        if (uploadJRTT) {
            AppLog.onResume(mActivity);
        }
        if (uploadKuaiShou) {
            TurboAgent.onPageResume(mActivity);
        }
        if (uploadGuanDianTong) {
            // GDTAction logs a START_APP action on every resume, not only the first.
            GDTAction.logAction("START_APP");
        }
        if (uploadAiQiYi) {
            QiLinTrans.onResume();
        }
    }

    @Override
    protected void proxyOnNewIntent(Intent intent) {

    }

    @Override
    protected void proxyOnStop() {

    }

    @Override
    protected void proxyOnRestart() {

    }

    @Override
    protected void proxyOnDestroy() {
        // QiLinTrans is told about destroy only if it was started.
        if (uploadAiQiYi) {
            QiLinTrans.onDestroy();
        }
    }

    @Override
    protected void proxyOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void proxyOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.e("Gamble_Common", "Channel OnRequestPermissionsResult");
        // Build.VERSION.SDK_INT > M means API 24 and above; there, results are forwarded only when
        // READ_PHONE_STATE is among the permissions, and only once because of the break.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
            }
        }else{
            // On API 23 and below, a granted READ_PHONE_STATE result with request code 1024 is
            // sent to BaiduAction instead of the real result.
            BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    @Override
    protected void proxyOnStart() {

    }

    @Override
    protected void proxyOnWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void proxyOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        // The parent class's handling runs before either reporter is set up.
        super.onApplicationCreate(application);
        mApplication = application;

        // Both Baidu parameters are required; the app ID is parsed with Long.parseLong, so a
        // non-numeric value throws NumberFormatException here.
        if (ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPID") != null &&
                ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPKey") != null) {
            LogUtil.e("Gamble_Common", "需要上报百度");
            uploadBaiDu = true;

            BaiduAction.enableClip(false);
            BaiduAction.setPrintLog(true);
            BaiduAction.init(mApplication, Long.parseLong(ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPID")),
                    ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPKey"));
            BaiduAction.setActivateInterval(mApplication, 30);
        }

        // GDTAction is set up here, at application creation, but GDTAction.start waits for the
        // init success callback in proxyInit.
        if (ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPID") != null &&
                ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPSecret") != null) {
            LogUtil.e("Gamble_Common", "需要上报广点通");
            uploadGuanDianTong = true;

            GDTAction.init(mApplication, ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPID"),
                    ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPSecret"), ChannelType.CHANNEL_TENCENT,
                    ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
        }
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        super.onApplicationAttachBaseContext(application, base);
        // GambleCenter gets the base context after the parent class's handling.
        GambleCenter.getInstance().onApplicationAttachBaseContext(application, base);
    }

    @Override
    public String getChannelName() {
        // This name is also sent as the channel field in the login parameters.
        return "mot";
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public int getChannelID() {
        return 0;
    }

}
