/*
 * Builds and shows a toast in one call, from either a string or a string resource id, and keeps
 * nothing between calls.
 */
package com.fenberix.live.sdk.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
 */
public class CommonTools {

	public static void showTextToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showTextToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
