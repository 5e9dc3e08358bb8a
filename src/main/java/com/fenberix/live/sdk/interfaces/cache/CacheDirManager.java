package com.fenberix.live.sdk.interfaces.cache;

import com.fenberix.live.sdk.constant.LiveConstants;

import java.io.File;

/**
 * Where the SDK keeps its files, and the web recharge page.
 */
public class CacheDirManager {

	/**
	 * Ends with a question mark so callers append the query parameters directly.
	 */
	private static final String RECHARGE_URL = "https://live.example/recharge.html?";

	private static CacheDirManager instance = new CacheDirManager();

	public static CacheDirManager getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
	}

	/**
	 * The "fenberix_live" directory under the app's files directory (needs LiveConstants.context),
	 * created on demand.
	 */
	public String getRootPath() {
		// Throws when called before LiveLogicManager.setup or after release, while context is
		// null.
		File root = new File(LiveConstants.context.getFilesDir(), "fenberix_live");
		// The result is ignored, since mkdirs returns false when the directory already exists.
		root.mkdirs();
		return root.getPath();
	}

	/**
	 * The recharge page; the caller appends the query parameters.
	 */
	public String getRechargeUrl() {
		return RECHARGE_URL;
	}
}
