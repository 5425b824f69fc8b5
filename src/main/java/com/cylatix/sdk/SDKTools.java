/*
 * Shows a non-cancelable progress dialog and returns it, so the caller can later hand it to
 * hideProgressTip, which ignores null or no-longer-showing dialogs.
 */
package com.cylatix.sdk;

import android.app.ProgressDialog;
import android.content.Context;

public class SDKTools {

	public static ProgressDialog showProgressTip(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void hideProgressTip(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
