/*
 * Guest login used when no user plugin is configured. The login data is one random id kept in the
 * "HYUPSDK" preferences, so it stays the same across logins on a device. Results go through
 * HYUPSDK, which passes them to the listener and verifies them with the server. HYUPSDK.init must
 * have run first, since getApplication is null before it.
 */
package com.cylatix.sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.IUser;
import com.cylatix.sdk.UserExtraData;
import com.cylatix.sdk.log.Log;

import java.util.Arrays;
import java.util.UUID;

/**
 * The user plugin when the config names none: a guest login with an id kept on the device.
 */
public class SimpleDefaultUser implements IUser {

	@Override
	public boolean isSupportMethod(String methodName) {
		// Only these three methods are reported as supported; the rest do nothing or just log.
		return Arrays.asList("login", "logout", "switchLogin").contains(methodName);
	}

	/**
	 * The guest id made on this device's first login.
	 */
	private String getGuestID() {
		SharedPreferences pref = HYUPSDK.getInstance().getApplication().getSharedPreferences("HYUPSDK", Context.MODE_PRIVATE);
		String guestID = pref.getString("guestID", null);
		// The first call creates a UUID and commits it at once; every later call reads back the
		// same value.
		if (guestID == null) {
			guestID = UUID.randomUUID().toString();
			pref.edit().putString("guestID", guestID).commit();
		}
		return guestID;
	}

	@Override
	public void login() {
		HYUPSDK.getInstance().onLoginResult(getGuestID());
	}

	@Override
	public void login(String customData) {
		// customData is ignored, so both login methods send the same guest id.
		login();
	}

	@Override
	public void switchLogin() {
		// The listener first hears of the switch without data, then gets the guest id, which also
		// starts server verification.
		HYUPSDK.getInstance().onSwitchAccount();
		HYUPSDK.getInstance().onSwitchAccount(getGuestID());
	}

	@Override
	public void logout() {
		HYUPSDK.getInstance().onLogout();
	}

	@Override
	public void exit() {
	}

	@Override
	public void showAccountCenter() {
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		Log.d("HYUPSDK", "default user takes no extra data.");
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
	public void realNameRegister() {
	}
}
