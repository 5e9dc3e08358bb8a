package com.fenberix.live.sdk.ui.download;

import android.os.Handler;
import android.os.Looper;

import com.fenberix.live.sdk.interfaces.logic.download.DownloadTask;
import com.fenberix.live.sdk.ui.widget.OnDownLoadListner;

import java.io.IOException;

/**
 * Downloads url into the file path, then reports on the main thread: onCompleted(taskId, path),
 * or onCompleted(null, path) when the download failed.
 */
public class FileDownloadThread extends Thread {

	private String taskId;
	private String url;
	private String path;
	private OnDownLoadListner listener;

	/** type is accepted for the callers' signature and not used. */
	public FileDownloadThread(String taskId, String url, String path, OnDownLoadListner listener, int type) {
		this.taskId = taskId;
		this.url = url;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Success keeps taskId. An IOException turns it into null, which the listener reads as
		// failure.
		String resultId = taskId;
		try {
			DownloadTask.fetch(url, path);
		} catch (IOException e) {
			resultId = null;
		}
		// Final copy so the main-thread Runnable can capture it.
		final String id = resultId;
		// The listener runs on the main thread for both success and failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCompleted(id, path);
			}
		});
	}
}
