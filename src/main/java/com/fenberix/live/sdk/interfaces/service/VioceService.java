package com.fenberix.live.sdk.interfaces.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by FenberixLive.initApplicationOnCreate with the extra "appId"; stopped by
 * LiveInterface.stopVoiceService.
 */
public class VioceService extends Service {

	private String appId;

	/**
	 * Each start replaces appId with that intent's extra, which is null when the extra is absent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appId = intent.getStringExtra("appId");
		// Redelivered after the process is killed, so appId is kept.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
