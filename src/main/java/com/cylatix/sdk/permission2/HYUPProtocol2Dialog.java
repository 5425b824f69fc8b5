/*
 * Shows a non-cancelable agreement prompt built on an inner AlertDialog. showDialog stores the
 * listener, the comma-separated URL string, the orientation and an optional description. doShow
 * then sizes the window and inflates the layout, and initWebView wires the two buttons and the
 * linked description text. Agreeing closes the prompt and then calls onAgreed, while cancelling
 * finishes the activity and exits the process. Only the inner AlertDialog is shown here, so
 * dismiss is overridden to close it.
 */
package com.cylatix.sdk.permission2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cylatix.sdk.log.Log;
import com.cylatix.sdk.permission.IProtocolListener;
import com.cylatix.sdk.utils.ResourceHelper;

public class HYUPProtocol2Dialog extends Dialog {

	/**
	 * The window that is actually displayed. It is made non-cancelable so that back presses and
	 * outside touches cannot close it without going through one of the two buttons.
	 */
	private AlertDialog alertDialog;
	private IProtocolListener listener;
	private String protocolUrl;
	private String privateUrl;
	private String userUrl;
	private String customProtocolDesc;
	private String orientation;
	private Activity context;

	public HYUPProtocol2Dialog(Activity context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	/**
	 * Closes the prompt before notifying, so the listener runs with the prompt already gone.
	 */
	private void doRequestPermission() {
		dismiss();
		if (listener != null) {
			listener.onAgreed();
		}
	}

	private void doShow() {
		// show() must come first because AlertDialog installs its own content while it is first
		// created. Setting the content view afterwards replaces that content.
		alertDialog.show();

		WindowManager.LayoutParams params = alertDialog.getWindow()
				.getAttributes();

		WindowManager wm = (WindowManager) (context
				.getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics dm = new DisplayMetrics();
		
		wm.getDefaultDisplay().getMetrics(dm);
		
		// A null or unrecognised orientation keeps the portrait factor. For example, a 1080 px
		// wide screen gives 972 px in portrait, and a 2400 px wide landscape screen gives 1440 px.
		float factor = 0.9f;
		if("landscape".equalsIgnoreCase(orientation)){//判断横竖屏
			factor = 0.6f;
		}
		
		params.width = (int) (dm.widthPixels * factor);

		alertDialog.getWindow().setAttributes(params);

		Window w = alertDialog.getWindow();
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		w.setContentView(ResourceHelper.getIdentifier(context,
				"R.layout.hyup_protocol2_dialog_layout"));
		initWebView(w);

	}

	@SuppressLint("NewApi")
	private void initWebView(Window w) {
		
		Button viewOk = (Button) ResourceHelper.getViewByWindow(w, "R.id.hyup_protocol_ok");
		viewOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doRequestPermission();
			}
		});
		
		Button viewCancel = (Button) ResourceHelper.getViewByWindow(w, "R.id.hyup_protocol_cancel");
		viewCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// System.exit(0) ends the whole process right after finishing the activity, so
				// onAgreed is never called on this path.
				context.finish();
				System.exit(0);
			}
		});
		
		//默认url1为用户协议，2：隐私协议
		String[] urls = protocolUrl.split(",");
		// With "a,b" the first is the user URL and the second the privacy URL; "a,b,c" ignores c;
		// a single URL sets only the privacy URL and leaves userUrl null, so the user link shows
		// the privacy page.
		if(urls.length>=2){
			userUrl = urls[0];
			privateUrl = urls[1];
		}else if(urls.length ==1 ){
			privateUrl = urls[0];
		}
		//初始化描述内容
		TextView view = (TextView) ResourceHelper.getViewByWindow(w, "R.id.hyup_protocol_desc");
		
		SpannableStringBuilder spb = new SpannableStringBuilder();
		
		spb.append(ResourceHelper.getString(w.getContext(), "R.string.hyup_protocol_desc"));
		Log.d("HYUPSDK", "the custom protocol desc is :"+customProtocolDesc);
		// A null or empty custom description falls back to the default custom string resource.
		if(!TextUtils.isEmpty(customProtocolDesc)){
			spb.append(customProtocolDesc);
		}else{
			spb.append(ResourceHelper.getString(w.getContext(), "R.string.hyup_protocol_desc_custom"));
		}
		
		//增加超链接
		spb.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				// When no user URL was parsed, this link opens the privacy title and URL instead.
				boolean noUser = TextUtils.isEmpty(userUrl);
				HYUPProtocolWebDialog.showDialog(context, ResourceHelper.getString(context, noUser ? "R.string.hyup_protocol_private_simple" : "R.string.hyup_protocol_user_simple"), 
						noUser ? privateUrl : userUrl, orientation);
			}
		}, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spb.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				HYUPProtocolWebDialog.showDialog(context, ResourceHelper.getString(context, "R.string.hyup_protocol_private_simple"), 
						privateUrl, orientation);
			}
		}, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// This first setText stores a copy of the text that holds only the clickable spans. The
		// colour spans and the movement method take effect only through the second setText below,
		// and without the movement method the links would not respond to taps.
		view.setText(spb);
		spb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, "R.color.hyup_title_blue")), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, "R.color.hyup_title_blue")), 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(spb);
	}

	/**
	 * If listener is null, the dialog is built and its fields are set but it is never shown.
	 */
	public static void showDialog(Activity context, String privacyUrl,
			String orientation,String customDesc,IProtocolListener listener) {
		Log.d("HYUPSDK", "show permission dialog. the protocol url is :"
				+ privacyUrl+";customProtocolDesc is:"+customDesc);
		HYUPProtocol2Dialog dialog = new HYUPProtocol2Dialog(context,
				ResourceHelper.getIdentifier(context,
						"R.style.hyup_permission_dialog"));
		dialog.listener = listener;
		dialog.protocolUrl = privacyUrl;
		dialog.orientation = orientation;
		dialog.customProtocolDesc = customDesc;

		if (listener == null) {
			return;
		}
		dialog.doShow();
	}

	/**
	 * Guards against the inner dialog being absent and swallows exceptions from dismissing a
	 * window that is no longer attached.
	 */
	@Override
	public void dismiss() {
		if (alertDialog == null) {
			return;
		}
		try {
			alertDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
