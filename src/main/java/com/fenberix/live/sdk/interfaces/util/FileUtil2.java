package com.fenberix.live.sdk.interfaces.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the SDK. Mind the argument orders: readFile(name, dir) but writeFile(dir, name, data).
 */
public class FileUtil2 {

	/**
	 * The bytes of dir/fileName, or null when the file is missing or unreadable.
	 */
	public static byte[] readFile(String fileName, String dir) {
		File file = new File(dir, fileName);
		// A missing path and a directory both give null, the same as a read error.
		if (!file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Writes data to dir/fileName, creating dir when needed; false when it cannot be written.
	 */
	public static boolean writeFile(String dir, String fileName, byte[] data) {
		File folder = new File(dir);
		// The mkdirs result is ignored. A folder that cannot be made shows up as the write
		// returning false.
		folder.mkdirs();
		// FileOutputStream replaces any existing file with that name.
		try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The last path segment of the URL without its query, e.g. "http://h/a/b.png?x=1" gives "b.png".
	 */
	public static String getFileNameFromUrl(String url) {
		// A URL without any slash is used whole.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query < 0 ? name : name.substring(0, query);
	}

	public static boolean isFileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Same as isFileExists, so it is also true for a folder.
	 */
	public static boolean fileExists(String path) {
		return isFileExists(path);
	}

	/**
	 * The text after the last dot, e.g. "jpg"; "" for null or a name without one.
	 */
	public static String getExtension(String path) {
		// Only the last dot counts: "a.tar.gz" gives "gz".
		if (path == null || path.lastIndexOf('.') < 0) {
			return "";
		}
		return path.substring(path.lastIndexOf('.') + 1);
	}
}
