/*
 * Receives HYUPSDK's results. Login data first arrives through onLoginResult or
 * onSwitchAccount(String); onAuthResult then brings the server's token, called on the background
 * thread that ran the verification.
 */
package com.cylatix.sdk.base;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.List;

/**
 * Results of the plugins, handed on by HYUPSDK.
 */
public interface IHYUPSDKListener {

	void onResult(int code, String msg);

	void onLoginResult(String loginData);

	void onSwitchAccount();

	void onSwitchAccount(String loginData);

	void onLogout();

	void onAuthResult(UToken token);

	void onProductQueryResult(List<ProductQueryResult> items);

	void onRealNameResult(URealNameInfo realNameInfo);

	void onSinglePayResult(int result, HYUPOrder order);
}
