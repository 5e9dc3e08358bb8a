package com.fenberix.live.sdk.interfaces.logic.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenberix.live.sdk.interfaces.logic.download.DownloadTask;

import java.io.IOException;

/**
 * Downloads an image into savePath and hands the decoded bitmap (null on failure) to the callback,
 * on this thread.
 */
public class ImageDownloadThread extends Thread {

	private String url;
	private String savePath;
	private IGetImg listener;

	public ImageDownloadThread(String tag, String url, String savePath, IGetImg listener, int flag) {
		this.url = url;
		this.savePath = savePath;
		this.listener = listener;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			// A file that cannot be decoded makes decodeFile return null, so the callback still
			// gets null.
			bitmap = BitmapFactory.decodeFile(DownloadTask.fetch(url, savePath).getPath());
		} catch (IOException e) {
			// bitmap stays null
		}
		// Called on every path, with savePath whether or not a file was written.
		listener.ongetImg(bitmap, savePath);
	}
}
