package com.fenberix.live.sdk.ui.constants;

import com.fenberix.live.sdk.interfaces.cache.CacheDirManager;

/**
 * Cache folders for downloaded pictures.
 */
public class DemoConstants {

	/** Room pictures; relative, LiveRoomListAdapter puts the SDK root in front. */
	public static String gift_path = "/gift";

	/**
	 * Car icons; a full path, because RoomLayout uses it as the folder itself. It is read once the
	 * SDK is set up, so the root is known by then.
	 */
	public static String car_path = CacheDirManager.getInstance().getRootPath() + "/car";
}
