package com.cylatix.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Finds resources by "R.type.name" strings in the package of the given context, so the SDK needs
 * no generated R class.
 */
public class ResourceHelper {

	/**
	 * "R.layout.hyup_protocol_dialog_view" gives the id of layout hyup_protocol_dialog_view; an
	 * unknown name gives 0.
	 */
	public static int getIdentifier(Context context, String name) {
		// The name must have the form "R.type.name"; fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] parts = name.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}

	public static String getString(Context context, String name) {
		// An unknown name gives id 0, which Android rejects with Resources.NotFoundException.
		return context.getString(getIdentifier(context, name));
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getIdentifier(context, name));
	}

	public static View getViewByWindow(Window window, String name) {
		// Null when the window has no such view.
		return window.findViewById(getIdentifier(window.getContext(), name));
	}

	public static void removeSelfFromParent(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
