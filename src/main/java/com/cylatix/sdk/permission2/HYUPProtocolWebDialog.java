/*
 * Displays a titled, non-cancelable page viewer held by composition around a plain Dialog.
 * showDialog creates the wrapper and stores the title, URL and orientation. doShow then sizes the
 * window, inflates the layout, sets the title and puts a WebView obtained from WebViewHelper into
 * the wrapper before loading the URL. The back row calls dismiss, which closes the inner Dialog.
 */
package com.cylatix.sdk.permission2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatix.sdk.base.web.WebViewHelper;
import com.cylatix.sdk.utils.ResourceHelper;

public class HYUPProtocolWebDialog {

	private Dialog dialog;
	private Context context;
	private String url;
	private WebView webview;
	private String title;
	private String orientation ;

	public HYUPProtocolWebDialog(Context context, int themeResId) {
		this.context = context;
		dialog = new Dialog(context, themeResId);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
	}

	private void doShow() {
		// The dialog is shown before its attributes are read and its content view is set. The
		// width follows the same rule as the agreement prompt: 0.9 of the screen width, or 0.6 in
		// landscape.
		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();

		WindowManager wm = (WindowManager) (context
				.getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics dm = new DisplayMetrics();
		
		wm.getDefaultDisplay().getMetrics(dm);
		
		float factor = 0.9f;
		if("landscape".equalsIgnoreCase(orientation)){//判断横竖屏
			factor = 0.6f;
		}
		
		params.width = (int) (dm.widthPixels * factor);

		dialog.getWindow().setAttributes(params);

		Window w = dialog.getWindow();
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		w.setContentView(ResourceHelper.getIdentifier(context,
				"R.layout.hyup_protocol_dialog_view"));
		
		LinearLayout llBack = (LinearLayout) ResourceHelper.getViewByWindow(w, "R.id.hyup_protocol_detail_back");
		llBack.setClickable(true);
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//设置title
		TextView titleView = (TextView) ResourceHelper.getViewByWindow(w, "R.id.hyup_protocol_detail_title");
		titleView.setText(title);
		
		// The WebView comes from WebViewHelper and may still be attached to another parent. It is
		// detached first because a View that already has a parent cannot be added to a second one.
		// If no WebView is returned, the dialog shows only the title and the back control.
		webview = WebViewHelper.getInstance().getWebView(context);
		if(webview!=null){
			ResourceHelper.removeSelfFromParent(webview);
			
			LinearLayout llWebviewWrapper = (LinearLayout) ResourceHelper
					.getViewByWindow(w, "R.id.hyup_webview_wrapper");
			llWebviewWrapper.addView(webview);
			webview.loadUrl(url);
		}
	}
 
	public static void showDialog(Context context, String title , String url,String orientation) {
		HYUPProtocolWebDialog dialog = new HYUPProtocolWebDialog(context,
				ResourceHelper.getIdentifier(context,
						"R.style.hyup_permission_dialog"));
		dialog.context = context;
		dialog.url = url;
		dialog.title = title;
		dialog.orientation = orientation;
		dialog.doShow();
	}
	
	/**
	 * Swallows exceptions from dismissing, such as when the window is no longer attached.
	 */
	public void dismiss(){
		if(dialog!=null){
			try{
				dialog.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
