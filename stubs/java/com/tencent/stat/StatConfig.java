package com.tencent.stat;

import android.util.Log;

/** Stands in for Tencent MTA statistics settings: only logs. */
public class StatConfig {

	public static void setDebugEnable(boolean enable) {
		Log.d("MTA", "setDebugEnable " + enable);
	}

	public static void setAppKey(String appKey) {
		Log.d("MTA", "setAppKey " + appKey);
	}
}
