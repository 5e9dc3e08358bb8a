package com.fenberix.live.sdk.gift;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.interfaces.logic.model.MatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift, gift panel and mat lists last fetched. LiveInterface hands these same list objects to
 * its callers, so they are filled in place.
 */
public class GiftCache {

	/**
	 * Refresh with clear() and addAll(), never by assigning a new list, or callers keep the old
	 * one.
	 */
	public static List<GiftInfo> giftList = new ArrayList<GiftInfo>();

	/**
	 * Same in-place rule as giftList.
	 */
	public static List<GiftInfo> panelGiftList = new ArrayList<GiftInfo>();

	public static List<MatInfo> matList = new ArrayList<MatInfo>();
}
