package com.cylatix.sdk.impl;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.IPay;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.log.Log;
import com.cylatix.sdk.plugin.HYUPPay;

/**
 * The pay plugin when the config names none: no channel takes the money, so every pay ends unpaid.
 */
public class SimpleDefaultPay implements IPay {

	@Override
	public boolean isSupportMethod(String methodName) {
		return "pay".equals(methodName);
	}

	@Override
	public void pay(PayParams data) {
		Log.w("HYUPSDK", "no pay channel. order unpaid:" + data.getOrderID());
		// Code 11 tells the game no channel is set up. The current pay params are then cleared.
		HYUPSDK.getInstance().onResult(11, "no pay channel");
		HYUPPay.getInstance().setCurrPayParams(null);
	}
}
