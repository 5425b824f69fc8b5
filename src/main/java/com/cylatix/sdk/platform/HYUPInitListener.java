/*
 * Game-facing callbacks registered through HYUPPlatform.init. Login and switch results carry a
 * UToken rather than raw login data, and the example treats that token as possibly null.
 */
package com.cylatix.sdk.platform;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.List;

/**
 * The game's callbacks of HYUPPlatform.
 */
public interface HYUPInitListener {

	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken token);

	void onSwitchAccount(UToken token);

	void onLogout();

	void onPayResult(int code, String msg);

	void onSinglePayResult(int code, HYUPOrder order);

	void onProductQueryResult(List<ProductQueryResult> result);

	void onRealnameResult(URealNameInfo realNameInfo);

	void onResult(int code, String msg);

	void onDestroy();
}
