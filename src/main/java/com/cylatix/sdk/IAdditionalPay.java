package com.cylatix.sdk;

/**
 * Pay plugin of a single game, which checks its unfinished orders itself.
 */
public interface IAdditionalPay extends IPay {

	boolean needQueryResult();

	/**
	 * Rechecks one order that HYUPSDKSingle keeps on the device.
	 */
	void checkFailedOrder(PayParams order);
}
