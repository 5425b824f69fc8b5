package com.cylatix.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.cylatix.sdk.base.IHYUPSDKListener;
import com.cylatix.sdk.log.Log;
import com.cylatix.sdk.permission.HYUPAutoPermission;
import com.cylatix.sdk.plugin.HYUPAction;
import com.cylatix.sdk.plugin.HYUPPay;
import com.cylatix.sdk.plugin.HYUPUser;
import com.cylatix.sdk.utils.GUtils;
import com.cylatix.sdk.verify.HYUPProxy;
import com.cylatix.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SDK's core: reads the config, starts the plugins and hands their results to the listener.
 */
public class HYUPSDK {

	/**
	 * Read from the app's assets in init; it needs HYUP_APPID, HYUP_CHANNEL and HYUP_SERVER_URL.
	 */
	public static final String CONFIG_FILE = "hyup_developer_config.properties";

	private static HYUPSDK instance;
	private Application application;
	private Activity context;
	private IHYUPSDKListener listener;
	private SDKParams developInfo;
	private UToken tokenData;

	private HYUPSDK() {
	}

	/**
	 * Created on the first call; every caller shares the one instance.
	 */
	public static HYUPSDK getInstance() {
		if (instance == null) {
			instance = new HYUPSDK();
		}
		return instance;
	}

	/**
	 * Reads the config from the assets and starts the user, pay and action plugins. A missing
	 * config, or one without a numeric app id and channel or without a server address, throws.
	 */
	public void init(Activity context) throws IOException {
		this.context = context;
		this.application = context.getApplication();
		Properties config = new Properties();
		InputStream in = context.getAssets().open(CONFIG_FILE);
		try {
			config.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		SDKParams params = new SDKParams(config);
		// Parsed only to fail early: a missing or non-numeric value throws NumberFormatException
		// here rather than at the first getAppID.
		params.getInt("HYUP_APPID");
		params.getInt("HYUP_CHANNEL");
		if (params.getString("HYUP_SERVER_URL") == null) {
			throw new IOException("HYUP_SERVER_URL missing in " + CONFIG_FILE);
		}
		// Must be set before the plugins start, since PluginFactory reads the plugin names through
		// getSDKParams.
		this.developInfo = params;
		HYUPUser.getInstance().init();
		HYUPPay.getInstance().init();
		HYUPAction.getInstance().init();
		// setSDKListener must come before init, because onResult calls the listener with no null
		// check.
		onResult(1, "init success");
	}

	/**
	 * Asks the player's consent to the protocols when they are configured.
	 */
	public void onCreate() {
		HYUPAutoPermission.getInstance().showProtocolDialog(context);
	}

	public void setSDKListener(IHYUPSDKListener listener) {
		this.listener = listener;
	}

	public void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs before this returns; from any other thread it only
		// runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public void onResult(int code, String msg) {
		Log.d("HYUPSDK", "onResult code:" + code + ";msg:" + msg);
		listener.onResult(code, msg);
	}

	/**
	 * The channel's login data goes to the game, then to the server for verification.
	 */
	public void onLoginResult(String loginData) {
		// The game gets the raw login data first; the verified token comes later through
		// onAuthResult.
		listener.onLoginResult(loginData);
		auth(loginData);
	}

	public void onSwitchAccount() {
		listener.onSwitchAccount();
	}

	public void onSwitchAccount(String loginData) {
		listener.onSwitchAccount(loginData);
		auth(loginData);
	}

	public void onLogout() {
		listener.onLogout();
	}

	private void auth(final String loginData) {
		GUtils.runInThread(new Runnable() {
			@Override
			public void run() {
				// Set on the auth thread, so until it returns getUToken gives the previous token,
				// or null. onAuthResult is called on that thread, not on the main thread.
				tokenData = HYUPProxy.auth(loginData);
				listener.onAuthResult(tokenData);
			}
		});
	}

	public UToken getUToken() {
		return tokenData;
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public int getAppID() {
		return developInfo.getInt("HYUP_APPID");
	}

	public int getCurrChannel() {
		return developInfo.getInt("HYUP_CHANNEL");
	}

	public boolean isGetOrder() {
		// A missing key reads as false.
		return developInfo.getBoolean("HYUP_GET_ORDER");
	}

	public boolean isSingleGame() {
		return developInfo.getBoolean("HYUP_SINGLE_GAME");
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public Application getApplication() {
		return application;
	}
}
