package com.cylatix.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.permission2.HYUPProtocol2Dialog;

/**
 * The protocol settings of the config (HYUP_PROTOCOL_URL "user url,privacy url" and
 * HYUP_PROTOCOL_ORIENTATION), and the player's consent to them.
 */
public class HYUPAutoPermission {

	private static HYUPAutoPermission instance;

	public static HYUPAutoPermission getInstance() {
		if (instance == null) {
			instance = new HYUPAutoPermission();
		}
		return instance;
	}

	/**
	 * Null when the config has no protocol.
	 */
	public String getProtocolUrl() {
		return HYUPSDK.getInstance().getSDKParams().getString("HYUP_PROTOCOL_URL");
	}

	public String getProtocolOrientation() {
		return HYUPSDK.getInstance().getSDKParams().getString("HYUP_PROTOCOL_ORIENTATION");
	}

	/**
	 * Shows the consent dialog until the player has agreed once.
	 */
	public void showProtocolDialog(Activity context) {
		final SharedPreferences pref = context.getSharedPreferences("HYUPSDK", Context.MODE_PRIVATE);
		// With no protocol URL configured, no dialog is shown. Consent is kept on the device, so
		// the dialog appears only until the player agrees.
		if (TextUtils.isEmpty(getProtocolUrl()) || pref.getBoolean("protocolAgreed", false)) {
			return;
		}
		HYUPProtocol2Dialog.showDialog(context, getProtocolUrl(), getProtocolOrientation(), null,
				new IProtocolListener() {
					@Override
					public void onAgreed() {
						// Set only when the player agrees, so the dialog shows again on the next
						// onCreate until then.
						pref.edit().putBoolean("protocolAgreed", true).commit();
					}
				});
	}
}
