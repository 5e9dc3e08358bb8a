/*
 * Converts dp to whole pixels by the screen density.
 */
package com.fenberix.live.sdk.interfaces.util;

import android.content.Context;

public class DensityUtil {

	/** dp to whole pixels, rounded. */
	public static int dpToPx(Context context, float dp) {
		// The added 0.5 rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
