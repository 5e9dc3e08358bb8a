package com.fenberix.live.sdk.ui.utils;

import java.io.File;

/**
 * File helpers of the UI (see also interfaces.util.FileUtil2).
 */
public class FileUtil {

	public static int getFileBytesLength(File file) {
		return (int) file.length();
	}

	/**
	 * Local file name for a download: the URL's hash and its last segment without query, e.g.
	 * "http://h/a/car.png?v=2" gives "<hash>_car.png", so equal names on different URLs don't clash.
	 */
	public static String getNewFileNameByUrl(String url) {
		// Cuts from the first ? or # to the end. A URL ending in "/" leaves an empty name, giving
		// "<hash>_".
		String name = url.replaceAll("[?#].*$", "");
		// The hex of a negative hash is eight digits, e.g. -1 gives "ffffffff".
		return Integer.toHexString(url.hashCode()) + "_" + name.substring(name.lastIndexOf('/') + 1);
	}
}
