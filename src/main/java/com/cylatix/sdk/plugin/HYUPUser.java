/*
 * Singleton that forwards the game's user calls to one IUser. init, called from HYUPSDK.init,
 * picks the first type-1 plugin named in the config, or falls back to SimpleDefaultUser. Before
 * init, userPlugin is null, so every call returns silently and isSupport gives false.
 */
package com.cylatix.sdk.plugin;

import com.cylatix.sdk.IUser;
import com.cylatix.sdk.UserExtraData;
import com.cylatix.sdk.base.PluginFactory;
import com.cylatix.sdk.impl.SimpleDefaultUser;

/**
 * Hands the game's user calls to the user plugin.
 */
public class HYUPUser {

	private static HYUPUser instance;
	private IUser userPlugin;

	private HYUPUser() {
	}

	public static HYUPUser getInstance() {
		if (instance == null) {
			instance = new HYUPUser();
		}
		return instance;
	}

	public void init() {
		// 1: user plugin type
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
		if (userPlugin == null) {
			userPlugin = new SimpleDefaultUser();
		}
	}

	public boolean isSupport(String methodName) {
		return userPlugin != null && userPlugin.isSupportMethod(methodName);
	}

	public void login() {
		if (userPlugin == null) return;
		userPlugin.login();
	}

	public void login(String customData) {
		if (userPlugin == null) return;
		userPlugin.login(customData);
	}

	public void switchLogin() {
		if (userPlugin == null) return;
		userPlugin.switchLogin();
	}

	public void logout() {
		if (userPlugin == null) return;
		userPlugin.logout();
	}

	public void exit() {
		if (userPlugin == null) return;
		userPlugin.exit();
	}

	public void showAccountCenter() {
		if (userPlugin == null) return;
		userPlugin.showAccountCenter();
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin == null) return;
		userPlugin.submitExtraData(extraData);
	}

	public void queryAntiAddiction() {
		if (userPlugin == null) return;
		userPlugin.queryAntiAddiction();
	}

	public void realNameRegister() {
		if (userPlugin == null) return;
		userPlugin.realNameRegister();
	}
}
