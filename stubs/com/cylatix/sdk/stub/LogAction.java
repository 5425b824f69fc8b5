/*
 * Logs through android.util.Log rather than StubLog. isSupportMethod matches exact names from
 * SUPPORTED, so "task" and "buy" answer false.
 */
package com.cylatix.sdk.stub;

import android.util.Log;

import com.cylatix.sdk.IAction;
import com.cylatix.sdk.SDKParams;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in action plugin (type 8 in the config): logs each event it supports under the tag
 * "LogAction". It takes no buy or task events.
 */
public class LogAction implements IAction {

	private static final List<String> SUPPORTED = Arrays.asList("register", "login", "createRole",
			"enterGame", "levelUp", "purchase", "customEvent");

	@Override
	public boolean isSupportMethod(String methodName) {
		return SUPPORTED.contains(methodName);
	}

	private void log(String event, SDKParams params) {
		Log.d("LogAction", event + " " + params);
	}

	@Override
	public void register(SDKParams params) {
		log("register", params);
	}

	@Override
	public void login(SDKParams params) {
		log("login", params);
	}

	@Override
	public void createRole(SDKParams params) {
		log("createRole", params);
	}

	@Override
	public void enterGame(SDKParams params) {
		log("enterGame", params);
	}

	@Override
	public void levelUp(SDKParams params) {
		log("levelUp", params);
	}

	@Override
	public void task(SDKParams params) {
		log("task", params);
	}

	@Override
	public void buy(SDKParams params) {
		log("buy", params);
	}

	@Override
	public void purchase(SDKParams params) {
		log("purchase", params);
	}

	@Override
	public void customEvent(String key, SDKParams params) {
		log("customEvent " + key, params);
	}
}
