/*
 * Only logs, where real MTA sends events to its servers.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/** Stands in for Tencent MTA statistics: only logs. */
public class StatService {

	public static boolean startStatService(Context context, String appKey, String requiredMtaVer) {
		Log.d("MTA", "startStatService " + appKey + " " + requiredMtaVer);
		return true;
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		Log.d("MTA", "trackCustomEvent " + eventId + " " + Arrays.toString(args));
	}
}
