/*
 * Exposes the game-facing SDK entry points through a lazily created singleton. init registers one
 * IHYUPSDKListener that translates SDK events into HYUPInitListener calls. The other methods
 * forward login, payment, account and protocol requests to the HYUPUser and HYUPPay plugins,
 * mostly posted through runOnMainThread. init must run first with a non-null callback, because
 * login, payment and account results reach the game only through the listener it installs. The
 * shared isSwitchAccount flag decides whether a later auth result is reported as a login or as an
 * account switch.
 */
package com.cylatix.sdk.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.UserExtraData;
import com.cylatix.sdk.base.IHYUPSDKListener;
import com.cylatix.sdk.log.Log;
import com.cylatix.sdk.permission.HYUPAutoPermission;
import com.cylatix.sdk.permission.HYUPProtocolActivity;
import com.cylatix.sdk.permission2.HYUPProtocolWebDialog;
import com.cylatix.sdk.plugin.HYUPPay;
import com.cylatix.sdk.plugin.HYUPUser;
import com.cylatix.sdk.utils.ResourceHelper;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.List;

public class HYUPPlatform {
	private static HYUPPlatform instance;
	/**
	 * Set to true by onSwitchAccount(String) and reset to false by onLoginResult(String), then
	 * read in onAuthResult. Those notices must therefore arrive before the auth result they
	 * qualify.
	 */
	private boolean isSwitchAccount = false;
	
	private HYUPPlatform() {
		
	}

	public static HYUPPlatform getInstance() {
		if (instance == null) {
			instance = new HYUPPlatform();
		}
		return instance;
	}

   	/**
   	 * When the plugin supports exit, only its exit runs and the callback is not invoked here.
   	 * Otherwise callback.onGameExit is called, unless the callback is null.
   	 */
   	public void exitSDK(final HYUPExitListener callback){
   		
   		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(HYUPUser.getInstance().isSupport("exit")){
					HYUPUser.getInstance().exit();
				}else if(callback!=null){
					callback.onGameExit();
				}
			}
		});
   	}

	/**
	 * sdk初始化
	 * @param context 必须是activity
	 * @param callback 初始化的回调，请实现默认的回调
	 */
	public void init(Activity context, final HYUPInitListener callback) {

		// With a null callback nothing is registered and the SDK is not initialised; the call is
		// only logged.
		if(callback==null){
			Log.d("HYUPSDK", "HYUPInitListener must be not null.");
			return;
		}
		
		try {
			HYUPSDK.getInstance().setSDKListener(new IHYUPSDKListener() {

				@Override
				public void onAuthResult(final UToken authResult) {

					HYUPSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
							try {
								// A failed switch-account auth is only logged, and the game
								// receives no callback for it.
								if(isSwitchAccount){//切换账号回调
									if(authResult.isSuc()){
										callback.onSwitchAccount(authResult);
									}else{
										Log.e("HYUPSDK", "switch account auth failed.");
									}
								}else {//登录回调，处理失败的情况
									// A failed login reports code 5 with a null token, and a
									// successful one reports code 4 with the token.
									if (!authResult.isSuc()) {
										callback.onLoginResult(5, null);
										return;
									}
									callback.onLoginResult(4, authResult);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void onLoginResult(String loginData) {//登录成功在onAuthResult中处理
					Log.d("HYUPSDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
					Log.d("HYUPSDK", loginData);
					isSwitchAccount = false;
				}

				@Override
				public void onLogout() {
					HYUPSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							callback.onLogout();
						}
					});
				}

				@Override
				public void onProductQueryResult(List<ProductQueryResult> items) {
					// A null list is logged and dropped. This callback, along with
					// onRealNameResult and onSinglePayResult, runs on whatever thread the SDK uses
					// and is not posted to the main thread.
					if(items==null){
						Log.e("HYUPSDK", "product query result with null. ");
					}else{
						Log.d("HYUPSDK", "product query result:"+items.size());
						callback.onProductQueryResult(items);
					}
				}

				@Override
				public void onRealNameResult(URealNameInfo realNameInfo) {
					callback.onRealnameResult(realNameInfo);
				}

				@Override
				public void onResult(final int code,final String msg) {
					Log.d("HYUPSDK", "onResult.code:"+code+";msg:"+msg);
					HYUPSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							// Codes 1 and 2 become onInitResult with the same code. Codes 10, 11
							// and 33 report the current pay params' order ID, or "" when there are
							// none. Codes 34 and 35 pass msg through, and any unlisted code goes
							// to onResult.
							switch(code){
							case 1://初始化成功
								callback.onInitResult(1, msg);
								break;
							case 2://初始化失败
								callback.onInitResult(2, msg);
								break;
							case 5://登录失败或者取消登录
								callback.onLoginResult(5, null);
								break;
							case 40://销毁游戏
								callback.onDestroy();
								break;
							case 10://支付成功
								PayParams params = HYUPPay.getInstance().getCurrPayParams();
								callback.onPayResult(10, params==null?"":params.getOrderID());
								break;
							case 11://支付取消
								PayParams cancelledParams = HYUPPay.getInstance().getCurrPayParams();
								callback.onPayResult(11, cancelledParams==null?"":cancelledParams.getOrderID());
								break;
							case 27:
								// msg must be an integer. For example, "3" gives URealNameInfo(2,
								// true, 3) and "0" gives (2, false, 0). A non-numeric msg throws,
								// the exception is caught, and nothing is reported. Case 29 works
								// the same way with 1 as the first argument.
								try {
									int count = Integer.valueOf(msg);
									callback.onRealnameResult(new URealNameInfo(2, count > 0, count));
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case 29://用户已经达到某个限制
								try {
									int count = Integer.valueOf(msg);
									callback.onRealnameResult(new URealNameInfo(1, count > 0, count));
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case 33://内购支付成功
								PayParams purchasedParams = HYUPPay.getInstance().getCurrPayParams();
								callback.onPayResult(33, purchasedParams==null?"":purchasedParams.getOrderID());
								break;
							case 34:
								callback.onPayResult(34, msg);
								break;
							case 35:
								callback.onPayResult(35, msg);
								break;
							
							default:
								callback.onResult(code, msg);
								break;
							}
						}
					});
				}

				@Override
				public void onSinglePayResult(int result, HYUPOrder order) {
					callback.onSinglePayResult(result, order);
				}

				// The no-argument switch notice reaches the game as a logout.
				@Override
				public void onSwitchAccount() {//切换账号时回调登出
					HYUPSDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							callback.onLogout();
						}
					});
				}

				@Override
				public void onSwitchAccount(String account) {
					//切换账号登录成功
					Log.d("HYUPSDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
					Log.d("HYUPSDK", account);
					
					isSwitchAccount = true;
				}
			});
			
			// Any exception from registering the listener, from init or from onCreate is reported
			// as onInitResult(2, message), synchronously on the caller's thread.
			HYUPSDK.getInstance().init(context);//sdk初始化
			HYUPSDK.getInstance().onCreate();
		} catch (Exception e) {
			callback.onInitResult(2, e.getMessage());
			Log.e("HYUPSDK", "init failed.",e);
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录操作，并设置登录是的Context
	 * 
	 * @param context
	 */
	public void login(Activity context) {
		// The context is set before the login is posted, so the plugin works with this activity.
		// pay does the same.
		HYUPSDK.getInstance().setContext(context);
		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				HYUPUser.getInstance().login();
			}
		});
	}
	/**
	 * 按指定方式登录，不支持时使用默认登录
	 * 
	 * @param context
	 * @param data 登录方式
	 */
	public void loginCustom(Activity context,final String data){
		HYUPSDK.getInstance().setContext(context);
		
		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Plugins without loginCustom get a plain login, and data is ignored.
				if(HYUPUser.getInstance().isSupport("loginCustom")){
					HYUPUser.getInstance().login(data);
				}else{
					HYUPUser.getInstance().login();
				}
			}
		});
	}
	
	/**
	 * 登出操作
	 */
	public void logout() {
		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(HYUPUser.getInstance().isSupport("logout")){
					HYUPUser.getInstance().logout();
				}
			}
		});
	}

	/**
	 * 支付操作并且设置支付时所使用的上下文
	 * 
	 * @param context
	 * @param data 支付所需的数据
	 */
	public void pay(Activity context, final PayParams data) {
		HYUPSDK.getInstance().setContext(context);
		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				HYUPPay.getInstance().pay(data);
			}
		});
		
	}

	/**
	 * 防沉迷
	 * @return 是否支持（在HYUPInitListener的参数实现）
	 */
	public boolean queryAntiAddiction() {
		// Support is checked on the calling thread. true only means the request was posted, and
		// the outcome arrives later through the listener. realNameRegister works the same way.
		if(HYUPUser.getInstance().isSupport("queryAntiAddiction")){
			
			HYUPSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					HYUPUser.getInstance().queryAntiAddiction();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * 实名注册
	 * 
	 * @return  是否支持实名注册（HYUPInitListener中已经实现）
	 */
	public boolean realNameRegister() {
		if(HYUPUser.getInstance().isSupport("realNameRegister")){
			
			HYUPSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					HYUPUser.getInstance().realNameRegister();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * 显示厂商的账号中心
	 */
	public void showAccountCenter() {
		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(HYUPUser.getInstance().isSupport("showAccountCenter")){
					HYUPUser.getInstance().showAccountCenter();
				}
			}
		});
	}
	
	/**
	 * 显示“服务条款与隐私政策”
	 */
	
	public void showProtocol(Activity context){
		Log.d("HYUPSDK","showProtocol called");
		showProtocol(context, 0);
	}
	
	/**
	 * 显示“服务条款与隐私政策”
	 */
	public void showProtocol(Activity context,int type){
		Log.d("HYUPSDK","showProtocol called with type:"+type);
		String url = HYUPAutoPermission.getInstance().getProtocolUrl();
		if(TextUtils.isEmpty(url)){
			Log.w("HYUPSDK", "showPrivacyDialog failed. no url config");
			return;
		}
		
		//默认url1为用户协议，2：隐私协议
		String[] urls = url.split(",");
		String userUrl = "";
		String privateUrl = "";
		if(urls.length>=2){
			userUrl = urls[0];
			privateUrl = urls[1];
		}else if(urls.length ==1 ){
			privateUrl = urls[0];
		}
		
		String title = "";
		String showUrl = privateUrl;
		// Type 1 with a non-empty userUrl breaks with the user title. Otherwise it falls through
		// to the privacy title and privacy URL, as type 0 and every other type do.
		switch(type){
		case 1://显示用户协议，用户协议地址为空时显示隐私协议
			if(!TextUtils.isEmpty(userUrl)){
				title = ResourceHelper.getString(context, "R.string.hyup_protocol_user_simple");
				showUrl = userUrl;
				break;
			}
		case 0://缺省显示隐私协议
		default:
			title = ResourceHelper.getString(context, "R.string.hyup_protocol_private_simple");
			break;
		}
		
		// For example, a url of "," splits into zero elements, both URLs stay "", and nothing is
		// shown.
		if(TextUtils.isEmpty(showUrl)){
			Log.w("HYUPSDK", "showPrivacyDialog failed. no valid url parsed:"+url);
			return;
		}
		
		HYUPProtocolWebDialog.showDialog(context,title,showUrl,HYUPAutoPermission.getInstance().getProtocolOrientation());
	}
	
	/**
	 * 显示指定url的协议页面
	 */
	public void showProtocol(Activity context,String url){
		Log.d("HYUPSDK","showProtocol called with url:"+url);
		// Opens the given URL through HYUPProtocolActivity without any comma parsing, and not
		// through the web dialog.
		HYUPProtocolActivity.showProtocol(context, url);
	}

	/**
	 * 数据上报
	 * 
	 * @param data
	 */
	public void submitExtraData(final UserExtraData data) {
		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				HYUPUser.getInstance().submitExtraData(data);
			}
		});
	}

	/**
	 * 切换账号
	 */
	public void switchAccount() {
		HYUPSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// The outcome comes back through the listener's switch-account callbacks, and the
				// isSwitchAccount flag routes the auth result that follows.
				HYUPUser.getInstance().switchLogin();
			}
		});
	}
}
