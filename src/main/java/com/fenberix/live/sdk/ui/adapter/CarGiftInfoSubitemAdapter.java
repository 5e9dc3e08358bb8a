package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;

import java.util.List;

/**
 * Car page of CarGiftSubitemMenuDialog; the dialog reads the tapped car from the cell's tag.
 */
public class CarGiftInfoSubitemAdapter extends GiftCellAdapter {

	public CarGiftInfoSubitemAdapter(Context context, List<GiftInfo> list) {
		super(context, list);
	}

	/** Rebinds the page's cells when the page is scrolled to. */
	public void loadData() {
		notifyDataSetChanged();
	}
}
