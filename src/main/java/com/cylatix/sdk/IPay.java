package com.cylatix.sdk;

/**
 * Pay plugin (plugin type 2).
 */
public interface IPay {

	boolean isSupportMethod(String methodName);

	/**
	 * The result comes back through HYUPSDK's callbacks, not as a return value.
	 */
	void pay(PayParams data);
}
