package com.cylatix.sdk.base.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps one WebView for all the SDK's pages.
 */
public class WebViewHelper {

	private static WebViewHelper instance;
	private WebView webView;

	public static WebViewHelper getInstance() {
		if (instance == null) {
			instance = new WebViewHelper();
		}
		return instance;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public WebView getWebView(Context context) {
		// Made on the first call only; the context of any later call is not used.
		if (webView == null) {
			// Built on the application context so it can outlive an activity. It is shared between
			// activities, so a caller detaches it from its old parent before adding it.
			webView = new WebView(context.getApplicationContext());
			webView.getSettings().setJavaScriptEnabled(true);
			// Links open in this view, not in a browser.
			webView.setWebViewClient(new WebViewClient());
		}
		return webView;
	}
}
