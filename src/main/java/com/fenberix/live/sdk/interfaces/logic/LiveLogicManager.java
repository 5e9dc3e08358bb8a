package com.fenberix.live.sdk.interfaces.logic;

import android.content.Context;

import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;
import com.fenberix.live.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.live.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.live.sdk.interfaces.util.LocalStoreUpdateStore;

import de.greenrobot.event.EventBus;

/**
 * Prepares the SDK core for LiveInterface. The core is the one bundled with the app, so setup only
 * reads the stored version and reports the core ready.
 */
public class LiveLogicManager {

	private static final String TAG = "LiveLogicManager";
	/** File of the stored SDK version, under CacheDirManager's root. */
	static final String UPDATE_INFO_FILE = "live_sdk_update_info";

	private static LiveLogicManager instance = new LiveLogicManager();

	private LocalStroeUpdateInfo updateInfo;
	private String appKey;

	public static LiveLogicManager getInstance() {
		return instance;
	}

	/**
	 * Keeps the context, reads the stored SDK version and posts UpdateSuccessEvent. Posted from the
	 * main thread, LiveInterface's handler runs before this returns.
	 */
	public void setup(Context context, boolean isTestEnv) {
		// Set first, because getRootPath below reads LiveConstants.context.
		LiveConstants.context = context;
		updateInfo = LocalStoreUpdateStore.loadUpdateInfo(UPDATE_INFO_FILE, CacheDirManager.getInstance().getRootPath());
		// Dereferences updateInfo, so loadUpdateInfo must return an object here.
		Log.d(TAG, "sdk version " + updateInfo.getVerSionNumber() + ", no newer core to fetch");
		// Posted last, so LiveInterface's handler sees context and updateInfo already set.
		EventBus.getDefault().post(new UpdateSuccessEvent());
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void release() {
		// From here on getRootPath, and so TempGiftCache, throw until setup runs again.
		LiveConstants.context = null;
		updateInfo = null;
		appKey = null;
	}
}
