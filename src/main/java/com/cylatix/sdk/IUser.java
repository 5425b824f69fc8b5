/*
 * Contract for the user plugin. HYUPUser forwards the game's calls to the configured
 * implementation or to SimpleDefaultUser.
 */
package com.cylatix.sdk;

/**
 * User plugin (plugin type 1).
 */
public interface IUser {

	boolean isSupportMethod(String methodName);

	void login();

	void login(String customData);

	void switchLogin();

	void logout();

	void exit();

	void showAccountCenter();

	void submitExtraData(UserExtraData extraData);

	void queryAntiAddiction();

	void realNameRegister();
}
