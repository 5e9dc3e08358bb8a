package com.fenberix.live.sdk.interfaces.logic.task;

import android.graphics.Bitmap;

/**
 * Result of an ImageDownloadThread, called on its thread.
 */
public interface IGetImg {

	/** bitmap is null when the download or decoding failed. */
	void ongetImg(Bitmap bitmap, String path);
}
