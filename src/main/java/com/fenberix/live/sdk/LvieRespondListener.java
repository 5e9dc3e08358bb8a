package com.fenberix.live.sdk;

import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftResp;

/**
 * The SDK's own callback, used when the SDK itself handles recharge (rechargeType 0).
 */
public interface LvieRespondListener {

	/**
	 * Result of giving a gift, reported to the SDK rather than the host; result 0 is success.
	 */
	void onUserGiveGiftResp(int result, String msg, UserGiveGiftResp resp);

	/** A gift taken from the queue is to be shown in the room. */
	void onRoomGiftMessageNotify(UserGiveGiftNotify notify);
}
