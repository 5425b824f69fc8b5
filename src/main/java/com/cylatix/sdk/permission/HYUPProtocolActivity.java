/*
 * Shows one protocol page full-screen. showProtocol passes the address in the "url" extra, and
 * onCreate loads it into the shared WebView from WebViewHelper, placed inside the layout's
 * wrapper.
 */
package com.cylatix.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cylatix.sdk.base.web.WebViewHelper;
import com.cylatix.sdk.utils.ResourceHelper;

/**
 * Shows one protocol page in the shared WebView, under a back bar.
 */
public class HYUPProtocolActivity extends Activity {

	public static void showProtocol(Activity context, String url) {
		Intent intent = new Intent(context, HYUPProtocolActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and views are looked up by name through ResourceHelper.
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.hyup_protocol_dialog_view"));
		Window w = getWindow();
		ResourceHelper.getViewByWindow(w, "R.id.hyup_protocol_detail_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = WebViewHelper.getInstance().getWebView(this);
		// The shared WebView may still sit in an earlier page's layout, and addView throws for a
		// view that already has a parent, so it is detached first.
		ResourceHelper.removeSelfFromParent(webview);
		((LinearLayout) ResourceHelper.getViewByWindow(w, "R.id.hyup_webview_wrapper")).addView(webview);
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
