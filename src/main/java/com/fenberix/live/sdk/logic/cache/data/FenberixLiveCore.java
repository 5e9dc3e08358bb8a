package com.fenberix.live.sdk.logic.cache.data;

import java.util.HashMap;
import java.util.Map;

import com.fenberix.live.sdk.interfaces.logic.model.QueryUserWealthBillboardResp;

/**
 * The last wealth billboard of each period ("DAY", "WEEK", "MONTH"), shared by all instances.
 */
public class FenberixLiveCore {

	/**
	 * Static, so every instance reads the same map. A later put for the same key replaces the
	 * earlier billboard.
	 */
	private static final Map<String, QueryUserWealthBillboardResp> billboards = new HashMap<String, QueryUserWealthBillboardResp>();

	public static void putWealthBillboardResp(String key, QueryUserWealthBillboardResp resp) {
		billboards.put(key, resp);
	}

	/** null until a billboard of that period has arrived. */
	public QueryUserWealthBillboardResp getWealthBillboardResp(String key) {
		return billboards.get(key);
	}
}
