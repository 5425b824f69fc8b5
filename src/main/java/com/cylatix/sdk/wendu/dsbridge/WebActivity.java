package com.cylatix.sdk.wendu.dsbridge;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.base.web.WebViewHelper;
import com.cylatix.sdk.plugin.HYUPPay;
import com.cylatix.sdk.utils.ResourceHelper;

import java.nio.charset.StandardCharsets;

/**
 * The server's web pay page of a switched order, posted the "payParams" JSON. The page's result
 * goes to the game's server; the game hears code 11 when the page closes.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = WebViewHelper.getInstance().getWebView(this);
		// The helper's WebView may still sit in an earlier parent, and setContentView would throw
		// if it did.
		ResourceHelper.removeSelfFromParent(webView);
		setContentView(webView);
		// The configured server URL must end with a slash, since "pay/web" is appended directly.
		String url = HYUPSDK.getInstance().getSDKParams().getString("HYUP_SERVER_URL") + "pay/web";
		// Posts the "payParams" extra as the UTF-8 body; without that extra this line throws.
		webView.postUrl(url, getIntent().getStringExtra("payParams").getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected void onDestroy() {
		// Code 11 is sent on every close, whether or not the page paid; the current pay params are
		// then cleared.
		HYUPSDK.getInstance().onResult(11, "web pay closed");
		HYUPPay.getInstance().setCurrPayParams(null);
		super.onDestroy();
	}
}
