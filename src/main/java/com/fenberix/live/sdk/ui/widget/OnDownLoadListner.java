package com.fenberix.live.sdk.ui.widget;

/**
 * 下载完成回调: the task id and the path of the downloaded file.
 */
public interface OnDownLoadListner {

	void onCompleted(String taskId, String path);
}
