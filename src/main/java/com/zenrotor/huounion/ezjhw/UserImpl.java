/*
 * Adapts the union IUser interface to ChannelSDK: constructing it starts channel init, and each
 * call sets the shared switch-account flag where needed before delegating. isSupportMethod accepts
 * every method name.
 */
package com.zenrotor.huounion.ezjhw;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

public class UserImpl implements IUser {

	public UserImpl(Activity activity) {

		ChannelSDK.getInstance().sdkInitWrapper();
	}

	public void hideFloatButton() {
		ChannelSDK.getInstance().hideFloatButton();
	}

	public boolean isSupportMethod(String method) {
		return true;
	}

	/**
	 * Before init completes, this call reports a failed login and retries init instead, or reports
	 * a resource-load failure when no Activity exists; it does not log in on that path.
	 */
	public void login() {

		if (!HuoUnionAppFetcher.isSDKInitialized()) {
			HuoUnionUserFetcher.accountResult(-1,"登录失败", false);
			if (HuoUnionSDK.getInstance().getContext() == null) {
				HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
				return;
			}
			ChannelSDK.getInstance().sdkInitWrapper();
		} else {
			ChannelSDK.getInstance().setSwitchAccount(false);
			ChannelSDK.getInstance().sdkLogin();
		}

	}

	public void logout() {
		ChannelSDK.getInstance().setSwitchAccount(false);
		ChannelSDK.getInstance().logout();
	}

	public void showAccountCenter() {


		ChannelSDK.getInstance().showAccountCenter();
	}

	public void showFloatButton() {
		ChannelSDK.getInstance().showFloatButton();
	}

	public void submitRoleEvent(HuoUnionUserInfo userInfo) {

		ChannelSDK.getInstance().submitRoleEvent(userInfo);
	}

	/**
	 * The flag is set before switchAccount so any failure it reports is marked as a switch.
	 */
	public void switchLogin() {
		ChannelSDK.getInstance().setSwitchAccount(true);
		ChannelSDK.getInstance().switchAccount();



	}


}
