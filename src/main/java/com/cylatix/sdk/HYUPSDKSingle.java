package com.cylatix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.cylatix.sdk.plugin.HYUPPay;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders of a single game, kept on the device until the pay plugin has checked them.
 */
public class HYUPSDKSingle {

	/**
	 * 60 × 1000 ms, one minute.
	 */
	private static final long AUTO_TASK_PERIOD = 60 * 1000;
	private static HYUPSDKSingle instance;
	private boolean autoTaskStarted = false;

	public static HYUPSDKSingle getInstance() {
		if (instance == null) {
			instance = new HYUPSDKSingle();
		}
		return instance;
	}

	private SharedPreferences getStore() {
		// Needs HYUPSDK.init to have run; before that, the application is null.
		return HYUPSDK.getInstance().getApplication().getSharedPreferences("HYUPSDK_orders", Context.MODE_PRIVATE);
	}

	public void storeOrder(PayParams order) {
		// Keyed by orderID, so storing an order with the same id replaces the earlier one.
		getStore().edit().putString(order.getOrderID(), new Gson().toJson(order)).commit();
	}

	public List<PayParams> getCachedOrders() {
		List<PayParams> orders = new ArrayList<PayParams>();
		// Every value in this preference file is read as an order's JSON, so nothing else may be
		// stored in it.
		for (Object json : getStore().getAll().values()) {
			orders.add(new Gson().fromJson((String) json, PayParams.class));
		}
		return orders;
	}

	/**
	 * Starts, once, the task that hands the cached orders to the pay plugin again every minute.
	 */
	public synchronized void startAutoTask() {
		if (autoTaskStarted) {
			return;
		}
		autoTaskStarted = true;
		final Handler handler = new Handler(Looper.getMainLooper());
		// The first check runs one minute after the start; the task then posts itself again and
		// never stops.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				HYUPPay.getInstance().checkFailedOrders();
				handler.postDelayed(this, AUTO_TASK_PERIOD);
			}
		}, AUTO_TASK_PERIOD);
	}
}
