package com.fenberix.live.sdk.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns picked or captured picture Uris into file paths.
 */
public class ImageUtils {

	/** The file path of a file: or a media content: Uri, or null. */
	public static String getPath(Context context, Uri uri) {
		// Non-file schemes fall through to a media store query.
		String path = getAbsolutePathFromNoStandardUri(uri);
		return path != null ? path : queryData(context, uri);
	}

	/** The path of a file: Uri; null for content: Uris, which need getAbsoluteImagePath. */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		// Any scheme other than "file", including null, gives null.
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/** The path of a media content: Uri, read from the media store, or null. */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		return queryData(activity, uri);
	}

	/** The URL trimmed, with backslashes turned into slashes; null stays null. */
	public static String ConvertUrl(String url) {
		return url == null ? null : url.trim().replace('\\', '/');
	}

	private static String queryData(Context context, Uri uri) {
		String path = null;
		// Reads only the DATA column, which is why column 0 is read below.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// No matching row leaves path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// Closed on both paths, so the cursor never outlives this call.
			cursor.close();
		}
		return path;
	}
}
