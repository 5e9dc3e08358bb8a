package com.fenberix.live.sdk.interfaces.logic.download;

import com.fenberix.live.sdk.interfaces.util.FileUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into localPath on its own thread and reports to the listener from that thread.
 */
public class DownloadTask extends Thread {

	/** A response other than 200. */
	public static class HttpException extends IOException {
		public HttpException(int code) {
			super("HTTP " + code);
		}
	}

	private String tag;
	private String url;
	private String localPath;
	private DownloadListener listener;
	private int flag;

	public DownloadTask(String tag, String url, String localPath, DownloadListener listener, int flag) {
		this.tag = tag;
		this.url = url;
		this.localPath = localPath;
		this.listener = listener;
		this.flag = flag;
	}

	@Override
	public void run() {
		try {
			File file = fetch(url, localPath);
			// The bytes are read back from disk after the rename; this callback gets localPath,
			// not the task's tag.
			listener.doDownloadListener(localPath, 0, file, FileUtil2.readFile(file.getName(), file.getParent()));
		} catch (HttpException e) {
			listener.doHttpException(tag, flag);
		} catch (FileNotFoundException e) {
			// The local file could not be created.
			listener.doFileNotFoundException(tag, flag);
		} catch (IOException e) {
			listener.doIOException(tag, flag);
		}
	}

	/**
	 * GETs url into the file at localPath (creating its parent dirs) and returns that file. The body
	 * goes to a temporary file first, so a broken download never leaves a partial file behind.
	 */
	public static File fetch(String url, String localPath) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Without timeouts, a stalled server would block this thread indefinitely.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException(conn.getResponseCode());
			}
			File file = new File(localPath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// E.g. a.png is written as a.png.tmp and renamed only once the body is complete.
			File temp = new File(localPath + ".tmp");
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			if (!temp.renameTo(file)) {
				// The temp file is removed, so a failed rename leaves neither file behind.
				temp.delete();
				throw new IOException("cannot write " + localPath);
			}
			return file;
		} finally {
			// Runs on every path, including the HTTP error throw.
			conn.disconnect();
		}
	}
}
