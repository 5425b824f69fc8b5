/*
 * Contract for the event-report plugin. isSupportMethod tells which calls the plugin handles, and
 * each other method takes the event's parameters as an SDKParams bag.
 */
package com.cylatix.sdk;

/**
 * Action (event report) plugin (plugin type 8).
 */
public interface IAction {

	boolean isSupportMethod(String methodName);

	void register(SDKParams params);

	void login(SDKParams params);

	void createRole(SDKParams params);

	void enterGame(SDKParams params);

	void levelUp(SDKParams params);

	void task(SDKParams params);

	void buy(SDKParams params);

	void purchase(SDKParams params);

	void customEvent(String key, SDKParams params);
}
