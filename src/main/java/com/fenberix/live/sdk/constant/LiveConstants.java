package com.fenberix.live.sdk.constant;

import android.content.Context;

/**
 * Values shared across the live SDK.
 */
public class LiveConstants {

	/** The appId given to FenberixLive. */
	public static String appId;

	/** The context LiveLogicManager.setup keeps; null after release. */
	public static Context context;

	/** True while a room gift is being shown; the next gift waits for it. */
	public static boolean IS_GIFT_ANIM_ISRUNNING = false;

	/** getResult() of a successful Query* response. */
	public static final Integer RESULT_REQ_OK = 0;

	/** Gift counts shown as a combo. */
	public static final int CONTINUOUS_SHOW_GIFT_30 = 30;
	/**
	 * The further combo counts, in ascending order after 30.
	 */
	public static final int CONTINUOUS_SHOW_GIFT_66 = 66;
	public static final int CONTINUOUS_SHOW_GIFT_188 = 188;
	public static final int CONTINUOUS_SHOW_GIFT_520 = 520;
}
