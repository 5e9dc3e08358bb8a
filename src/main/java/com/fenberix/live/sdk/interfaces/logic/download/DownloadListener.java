package com.fenberix.live.sdk.interfaces.logic.download;

import java.io.File;

/**
 * Result of a DownloadTask, called on the download thread. The exception callbacks get the task's
 * tag and flag.
 */
public interface DownloadListener {

	/**
	 * Any other IOException of the download, such as a broken connection.
	 */
	void doIOException(Object tag, int flag);

	void doFileNotFoundException(Object tag, int flag);

	void doDownloadListener(String tag, int resultCode, String message);

	/** Success: userData is the local path, resultCode 0, file and its bytes. */
	void doDownloadListener(String userData, int resultCode, File file, byte[] bytes);

	/**
	 * The server answered with a code other than 200.
	 */
	void doHttpException(Object tag, int flag);
}
