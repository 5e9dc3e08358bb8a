package com.fenberix.live.sdk.ui.listener;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;

/**
 * 礼物对话框回调. Implementers write onClickGift(GiftInfo, int) and onClickRecharge(); the other
 * names the dialogs call forward to those two.
 */
public interface OnClickGiftListener {

	/** 赠送礼物 */
	void onClickGift(GiftInfo gift, int giftNum);

	/** 充值 */
	void onClickRecharge();

	/** A car is bought one at a time. */
	default void onClickGift(GiftInfo gift) {
		// These forwarders only call the two abstract methods, so overriding those two covers
		// every path.
		onClickGift(gift, 1);
	}

	default void onrecharge() {
		onClickRecharge();
	}

	/** The last argument (0 at its one call) plays no part in giving the gift. */
	default void createRoomGiveGift(GiftInfo gift, int giftNum, int type) {
		onClickGift(gift, giftNum);
	}
}
