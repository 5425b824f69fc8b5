/*
 * Runs the payment flow. pay applies an optional rule check, records the pending params, then
 * either hands them straight to the pay plugin or first fetches an order from the server on a
 * worker thread. The server result comes back on the main thread in onOrderSuccess, which fills in
 * order ID, extension and product ID. It then calls the plugin or, for a switched order, opens
 * WebActivity with a JSON payload. currPayParams marks a payment in progress: single-game mode
 * refuses a new payment while it is set, and the failure paths clear it; init must run first to
 * choose the plugin.
 */
package com.cylatix.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.HYUPSDKSingle;
import com.cylatix.sdk.IAdditionalPay;
import com.cylatix.sdk.IPay;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.SDKTools;
import com.cylatix.sdk.base.PluginFactory;
import com.cylatix.sdk.impl.SimpleDefaultPay;
import com.cylatix.sdk.log.Log;
import com.cylatix.sdk.rule.IPayRule;
import com.cylatix.sdk.rule.IPayRuleResult;
import com.cylatix.sdk.utils.GUtils;
import com.cylatix.sdk.verify.HYUPProxy;
import com.cylatix.sdk.verify.UOrder;
import com.cylatix.sdk.verify.UToken;
import com.cylatix.sdk.wendu.dsbridge.WebActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class HYUPPay {

	private static HYUPPay instance;
	private IPay payPlugin;
	private IPayRule rule;
	/**
	 * Volatile because it is written and read from different callbacks and threads.
	 */
	private volatile PayParams currPayParams = null;
	
	private HYUPPay() {
		
		
	}
	
	/**
	 * Only a positive result is cached in preferences, so a missing declaration is checked again
	 * on every order; commit writes synchronously before returning true.
	 */
	private boolean checkWebActivity()
	{
		SharedPreferences pref = HYUPSDK.getInstance().getContext().getSharedPreferences("HYUPSDK", Context.MODE_PRIVATE);
		if(pref.getBoolean("WebActivity", false))
		{
			return true;
		}		
		if(isActivityDeclared(WebActivity.class))
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("WebActivity", true);
			editor.commit();
			return true;
		}
		else
		{
			return false;
		}		
	}
	
	
	/**
	 * Stored first so the single-game guard in pay treats the payment as pending from here on,
	 * including while the server order is being fetched.
	 */
	private void doPay(PayParams params) {
		currPayParams = params;
		Log.d("HYUPSDK", "****PayParams Print Begin****");
		Log.d("HYUPSDK", "productId="+params.getProductId());
		Log.d("HYUPSDK", "productName="+params.getProductName());
		Log.d("HYUPSDK", "productDesc="+params.getProductDesc());
		Log.d("HYUPSDK", "buyNum="+params.getBuyNum());
		Log.d("HYUPSDK", "price="+params.getPrice());
		Log.d("HYUPSDK", "coinNum="+params.getCoinNum());
		Log.d("HYUPSDK", "serverId="+params.getServerId());
		Log.d("HYUPSDK", "serverName="+params.getServerName());
		Log.d("HYUPSDK", "roleId="+params.getRoleId());
		Log.d("HYUPSDK", "roleName="+params.getRoleName());
		Log.d("HYUPSDK", "roleLevel="+params.getRoleLevel());
		Log.d("HYUPSDK", "vip="+params.getVip());
		Log.d("HYUPSDK", "orderID="+params.getOrderID());
		Log.d("HYUPSDK", "extension="+params.getExtension());
		Log.d("HYUPSDK", "notifyUrl="+params.getPayNotifyUrl());
		Log.d("HYUPSDK", "****PayParams Print End****");

		// isGetOrder chooses between fetching a server order first, with the result handled later
		// in onOrderSuccess, and paying at once with the caller's params as given.
		if(HYUPSDK.getInstance().isGetOrder()) {
			startOrderTaskV2(params);
		} else {
			payPlugin.pay(params);
		}
	}
	
	/**
	 * 获取App名称
	 */
	public static String getAppName(Context context) {
	    // Returns null if the lookup throws; the label is cast to String, so a label held as
	    // another CharSequence type also ends in the catch and gives null.
	    PackageManager packageManager = context.getPackageManager();
	    try {
	        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        return (String) packageManager.getApplicationLabel(applicationInfo);
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	public static HYUPPay getInstance() {
		if(instance == null) {
			instance = new HYUPPay();
		}
		return instance;
	}
	
	/**
	 * getActivityInfo throws NameNotFoundException when the manifest lacks the activity, which is
	 * logged and turned into false.
	 */
	private boolean isActivityDeclared(Class<?> cls) {
		PackageManager pm = HYUPSDK.getInstance().getApplication().getPackageManager();
		ComponentName componentName = new ComponentName(HYUPSDK.getInstance().getContext(), cls);
		try {
			ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
			if(activityInfo != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Multiplies through BigDecimal built from the floats' exact binary values, then rounds back
	 * to float; for example 6.0 × 100 × 0.8 gives about 480.0000072, which floatValue returns as
	 * 480.0.
	 */
	private float mul(float d1, float d2, float d3) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        BigDecimal b3 = new BigDecimal(d3);
        return b1.multiply(b2).multiply(b3).floatValue();
    }
	
	private void onOrderSuccess(UOrder order, final PayParams params) {
		try {
			// A null order means the request failed; clearing currPayParams lets the player try
			// paying again.
			if(order == null) {
				Log.e("HYUPSDK", "get order from hyupserver failed.");
				currPayParams = null;
				Toast.makeText(HYUPSDK.getInstance().getContext(), "获取订单号失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only state 1 counts as success; 21 gets its own message and every other state gets
			// the generic failure toast.
			if(order.getState() != 1) {
				Log.e("HYUPSDK", "get order from hyupserver failed.");
				currPayParams = null;
				if(order.getState() == 21) {//预付不足
					Toast.makeText(HYUPSDK.getInstance().getContext(), "预付不足", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(HYUPSDK.getInstance().getContext(), "获取订单号失败", Toast.LENGTH_SHORT).show();
				}
				return;
			}

        	// Checked only after a successful order, and it blocks both the plugin path and the
        	// switched path when WebActivity is not declared.
        	if(!checkWebActivity()) {
        		Log.e("HYUPSDK", "not config WebActivity");
				currPayParams = null;
        		Toast.makeText(HYUPSDK.getInstance().getContext(), "清单文件缺少组件", Toast.LENGTH_SHORT).show();
        		return;
        	}
			Log.d("HYUPSDK", "get order from hyupserver success. orderID:"+order.getOrder()+";extension:"+order.getExtension()+";productId:"+order.getProductID());
			// Server values overwrite the caller's params; the order ID and extension are set
			// before the single-game store, the product ID after it.
			params.setOrderID(order.getOrder());
			params.setExtension(order.getExtension());
			if(HYUPSDK.getInstance().isSingleGame()) {//单机模式下，需要将订单保存到本地
				HYUPSDKSingle.getInstance().storeOrder(params);
		  	}
			params.setProductId(order.getProductID());
			
			//切量逻辑
			if(order.isSwitched() == 1) {
				// Switched orders skip the pay plugin and go to WebActivity, with order, product,
				// user, server and role data passed as a JSON string in the payParams extra.
				UToken token = HYUPSDK.getInstance().getUToken();
				JSONObject json = new JSONObject();
				json.put("appID", HYUPSDK.getInstance().getAppID());//游戏的appID
				json.put("appName", getAppName(HYUPSDK.getInstance().getContext()));//应用名称
				json.put("channelID", HYUPSDK.getInstance().getCurrChannel());//渠道ID
				json.put("cpOrderNumber", params.getOrderID());//游戏的订单号
				String discount = "1";//折扣,"0.1"就是一折,该值可能为空
				// A null discount means full price; a discount that is not a number makes
				// Float.valueOf throw, and the outer catch then clears currPayParams.
				if(order.getDiscount() == null) {//未设置折扣
					discount = "1";
				} else {
					discount = order.getDiscount();
				}
				float price = mul(params.getPrice(), 100, Float.valueOf(discount));//降价后的金额，以"分"为单位
				// With price 6.0 and no discount, mul returns 600.0, which is sent as "600.00".
				json.put("money", new DecimalFormat("0.00").format(price));//支付金额
				json.put("notifyUrl", params.getPayNotifyUrl());//支付回调通知地址
				json.put("productDesc", params.getProductDesc());//商品描述
				json.put("productID", params.getProductId());//商品id
				json.put("productName", params.getProductName());//商品名称
				json.put("payType", "");//支付类型
				json.put("extension", params.getExtension());//游服透传字段
				json.put("userID", token.getUserID());//账号ID
				json.put("username", token.getUsername());//用户名称
				json.put("serverID", params.getServerId());//服务器id
				json.put("serverName", params.getServerName());//服务器名称
				json.put("roleID", params.getRoleId());//角色ID
				json.put("roleName", params.getRoleName());//角色名称
				json.put("roleLevel", params.getRoleLevel());//角色等级
				
				Intent intent = new Intent();
				intent.setClass(HYUPSDK.getInstance().getContext(), WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("payParams", json.toString());
				intent.putExtras(bundle);
				HYUPSDK.getInstance().getContext().startActivity(intent);
			} else {
				payPlugin.pay(params);
			}
		} catch(Exception e) {
			// Any exception, including JSON or number parsing errors, releases the pending payment
			// so pay can be called again.
			currPayParams = null;
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	private void startOrderTask(PayParams params) {
		// GetOrderTask shows its own progress dialog in onPreExecute and handles the result itself
		// in onPostExecute, without the WebActivity check or switched-order branch of
		// onOrderSuccess.
		GetOrderTask task = new GetOrderTask(params);
		// executeOnExecutor exists from Honeycomb; earlier releases fall back to execute().
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private void startOrderTaskV2(final PayParams params) {
		// The tip is created on the calling thread before the worker starts; the server call runs
		// on the worker, and the result is posted to the main thread, where the tip is hidden and
		// the Toast or startActivity calls happen.
		final ProgressDialog tip = SDKTools.showProgressTip(HYUPSDK.getInstance().getContext(), "正在启动支付，请稍后...");
		GUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				final UOrder result = HYUPProxy.getOrder(params);
				HYUPSDK.getInstance().runOnMainThread(new Runnable(){
					@Override
					public void run() {
						SDKTools.hideProgressTip(tip);
						onOrderSuccess(result, params);
					}
				});

			}
		});
	}

	/**
	 * 检查渠道是否有未完成的订单
	 */
	public void checkFailedOrders() {
		if(!HYUPSDK.getInstance().isSingleGame()) {//单机模式下才需要查询这些订单
			Log.d("HYUPSDK", "curr is not single game. no need check failed orders");
			return;
		}
		Log.d("HYUPSDK", "begin check orders pay.");
		//支付插件必须实现IAdditionalPay接口
		if(payPlugin instanceof IAdditionalPay) {
			// The auto report task starts whenever the plugin implements IAdditionalPay, even when
			// no cached orders exist.
			HYUPSDKSingle.getInstance().startAutoTask();//启动自动上报任务
			List<PayParams> orders = HYUPSDKSingle.getInstance().getCachedOrders();
			if(orders == null || orders.size() == 0) {
				Log.d("HYUPSDK", "there is no cached orders");
				return;
			}
			// Each cached order is passed to the plugin one at a time, in list order.
			for(PayParams order : orders) {
				((IAdditionalPay) payPlugin).checkFailedOrder(order);
			}
		} else {
			Log.e("HYUPSDK", "IPay error. single pay channel must implement IAdditionalPay interface.");
		}
	}

	public PayParams getCurrPayParaems() {
		return this.currPayParams;
	}

	/**
	 * Non-null from doPay until a failure path here or a call to setCurrPayParams clears it.
	 */
	public PayParams getCurrPayParams() {
		return this.currPayParams;
	}
	
	public void init() {
		// 2: pay plugin type
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
		// The fallback keeps payPlugin non-null after init, so pay and isSupport only
		// short-circuit when called before init.
		if(payPlugin == null) {
			payPlugin = new SimpleDefaultPay();
		}
	}
	
	public boolean isSupport(String methodName) {
		if(payPlugin == null) return false;
		if(payPlugin.isSupportMethod(methodName)) {
			return true;
		}
		return false;
	}

	public boolean needQueryResult() {
		// Plugins without IAdditionalPay are treated as not needing a result query.
		if(payPlugin instanceof IAdditionalPay) {
			return ((IAdditionalPay) payPlugin).needQueryResult();
		} else {
			Log.w("HYUPSDK", "IPay error. single pay channel must implement IAdditionalPay interface");
			return false;
		}
	}

	public void pay(final PayParams params) {
		if(payPlugin == null) return;
		// Only single-game mode blocks a second payment; in other modes a new pay simply replaces
		// currPayParams in doPay.
		if(HYUPSDK.getInstance().isSingleGame()
				&& currPayParams != null) {//单机模式下，上一次未完成，不允许下一次支付
			Toast.makeText(HYUPSDK.getInstance().getContext(), 
					"上一次支付未完成，请稍后再试，或重启再试", Toast.LENGTH_LONG).show();
			return;
		}
		if(rule != null) {
			Log.d("HYUPSDK", "enter pay rule check.");
			// The rule answers through a callback, possibly later; the params it passes back, not
			// the original argument, are the ones paid.
			rule.check(params, new IPayRuleResult() {
				@Override
				public void onResult(boolean canPay, PayParams params) {
					if(canPay) {//通过规则校验，进行后续操作
						doPay(params);
					} else {
						// A rejected payment leaves currPayParams as it was, since doPay is never
						// reached.
						Log.e("HYUPSDK", "pay rule check result. can not pay.");
					}
				}
			});
		} else {
			doPay(params);
		}
	}
	
	/**
	 * Passing null releases the single-game guard in pay; nothing in this class clears the field
	 * after a successful hand-off to the plugin.
	 */
	public void setCurrPayParams(PayParams params) {
		this.currPayParams = params;
	}

	public void setPayRule(IPayRule payRule) {
		this.rule = payRule;
	}
	
	/**
	 * 
	 * 通过支付服务器获取订单
	 *
	 */
	@SuppressLint("NewApi")
	class GetOrderTask extends AsyncTask<Void, Void, UOrder> {

		/**
		 * Changed in onPostExecute with the server's order ID, extension and product ID before the
		 * plugin receives it.
		 */
		private PayParams params;
		/**
		 * This dialog belongs to the task and is separate from the tip that
		 * startOrderTaskV2 shows.
		 */
		private ProgressDialog processTip;
		
		public GetOrderTask(PayParams params) {
			this.params = params;
		}

		/**
		 * Runs on AsyncTask's background thread; a null return is handled as a failed order in
		 * onPostExecute.
		 */
		@Override
		protected UOrder doInBackground(Void... arg0) {
			Log.d("HYUPSDK", "begin to get order id from hyupserver...");
			return HYUPProxy.getOrder(params);
		}

		@Override
		protected void onPostExecute(UOrder order) {
			// Hidden first so the dialog closes on every outcome, including the early returns and
			// the catch.
			SDKTools.hideProgressTip(processTip);
			try {
				if(order == null) {
					Log.e("HYUPSDK", "get order from hyupserver failed.");
					currPayParams = null;
					Toast.makeText(HYUPSDK.getInstance().getContext(), "获取订单号失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if(order.getState() != 1) {
					Log.e("HYUPSDK", "get order from hyupserver failed.");
					currPayParams = null;
					if(order.getState() == 21) {//预付不足
						Toast.makeText(HYUPSDK.getInstance().getContext(), "预付不足", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(HYUPSDK.getInstance().getContext(), "获取订单号失败", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				Log.d("HYUPSDK", "get order from hyupserver success. orderID:"+order.getOrder()+";extension:"+order.getExtension()+";productId:"+order.getProductID());
				params.setOrderID(order.getOrder());
				params.setExtension(order.getExtension());
				if(HYUPSDK.getInstance().isSingleGame()) {//单机模式下，需要将订单保存到本地
					HYUPSDKSingle.getInstance().storeOrder(params);
			  }
				params.setProductId(order.getProductID());
				payPlugin.pay(params);
			} catch(Exception e) {
				currPayParams = null;
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the dialog is showing for the
			// whole request.
			processTip = SDKTools.showProgressTip(HYUPSDK.getInstance().getContext(), "正在启动支付，请稍后...");
		}
	}

}
