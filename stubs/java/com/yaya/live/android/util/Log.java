package com.yaya.live.android.util;

/** Stands in for YaYa's logging facade: hands on to android.util.Log, under the tag set by setTag, while enabled. */
public final class Log {

	private static boolean enabled = true;
	private static String tag = "yaya";

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void setTag(String t) {
		tag = t;
	}

	/** Where the log goes; here always android.util.Log. */
	public static void setPolicy(int policy) {
	}

	public static void d(String from, String msg) {
		if (enabled) android.util.Log.d(tag, from + ": " + msg);
	}

	public static void e(String from, String msg) {
		if (enabled) android.util.Log.e(tag, from + ": " + msg);
	}

	public static void w(String from, String msg) {
		if (enabled) android.util.Log.w(tag, from + ": " + msg);
	}
}
