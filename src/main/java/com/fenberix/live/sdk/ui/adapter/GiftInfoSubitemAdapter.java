package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;

import java.util.List;

/**
 * Gift page of GiftSubitemMenuDialog; gifts flagged isSelect are highlighted.
 */
public class GiftInfoSubitemAdapter extends GiftCellAdapter {

	public GiftInfoSubitemAdapter(Context context, List<GiftInfo> list) {
		super(context, list);
	}

	/** Only gifts of this type can be chosen to give. */
	public String getGiftType() {
		return "GIFT";
	}

	@Override
	boolean isSelected(int position, GiftInfo gift) {
		// The flag lives on the GiftInfo itself, so it survives rebinds and page changes.
		return gift.isSelect();
	}
}
