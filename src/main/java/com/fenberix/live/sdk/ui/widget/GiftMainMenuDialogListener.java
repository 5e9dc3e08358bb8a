package com.fenberix.live.sdk.ui.widget;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.ui.listener.OnClickGiftListener;

/**
 * RoomLayout's names for the gift dialog's callbacks: a gift goes to onItemPositionClickListener
 * (the int is the gift count), recharge to gotoRecharge.
 */
public interface GiftMainMenuDialogListener extends OnClickGiftListener {

	void onItemPositionClickListener(GiftInfo giftInfo, int giftNum);

	/**
	 * This has no default, so every implementation must supply it.
	 */
	void onCloseDialog();

	void gotoRecharge();

	@Override
	default void onClickGift(GiftInfo gift, int giftNum) {
		// giftNum is the count picked, not an index.
		onItemPositionClickListener(gift, giftNum);
	}

	@Override
	default void onClickRecharge() {
		gotoRecharge();
	}
}
