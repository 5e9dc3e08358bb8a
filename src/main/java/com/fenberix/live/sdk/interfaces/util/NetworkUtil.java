/*
 * Reads the active network from ConnectivityManager and maps it to a small int code.
 */
package com.fenberix.live.sdk.interfaces.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 0 no connection, 3 a mobile network, 1 Wi-Fi (and any other connected network).
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not connected yet also counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 1;
	}
}
