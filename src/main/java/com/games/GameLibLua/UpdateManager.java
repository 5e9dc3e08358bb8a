package com.games.GameLibLua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Asks the update server for the newest version, {"versionCode":N,"url":"..."}, and offers the
 * download when N is newer than the installed version. No answer or no newer version shows nothing.
 */
public class UpdateManager
{
	private static final String TAG = "UpdateManager";
	private static final String UPDATE_URL = "https://update.example/Platform/AndroidUpdate.aspx";
	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context)
	{
		mContext = context;
	}
	/**
	 * The request runs on a worker thread; the version check and the dialog run on the UI thread.
	 */
	public void checkUpdateInfo()
	{
		// A system property update.url, when set, replaces the built-in address.
		final String path = System.getProperty("update.url", UPDATE_URL);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Kept off the UI thread, where network calls throw
					// NetworkOnMainThreadException.
					String result = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(path)).getEntity(), HTTP.UTF_8);
					JSONObject info = new JSONObject(result);
					// getInt and getString throw on a missing key, which lands in the catch and
					// shows nothing.
					final int versionCode = info.getInt("versionCode");
					final String url = info.getString("url");
					// The dialog must be built on the main thread, hence the post.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Log.v(TAG, "newest version " + versionCode + ", installed " + JniCommon.getVersionCode());
							// Only a strictly higher code offers the update; an equal version
							// shows nothing.
							if (versionCode > JniCommon.getVersionCode()) {
								showUpdateDialog(url);
							}
						}
					});
				} catch (Exception e) {
					Log.v(TAG, "update check failed: " + e);
				}
			}
		}).start();
	}
	private void showUpdateDialog(final String url)
	{
		new AlertDialog.Builder(mContext)
			.setTitle("版本更新")
			.setMessage("发现新版本，是否下载更新？")
			.setPositiveButton("下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the URL in whatever app handles ACTION_VIEW for it.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}
}
