/*
 * Singleton that answers the SDK root path by asking CacheDirManager again on every call.
 */
package com.fenberix.live.sdk.interfaces.manager;

import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;

public class SdkManager {

	/**
	 * Created when the class loads, so getInstance needs no lock.
	 */
	private static SdkManager instance = new SdkManager();

	public static SdkManager getInstance() {
		return instance;
	}

	/** The same root as CacheDirManager's. */
	public String getRootPath() {
		return CacheDirManager.getInstance().getRootPath();
	}
}
