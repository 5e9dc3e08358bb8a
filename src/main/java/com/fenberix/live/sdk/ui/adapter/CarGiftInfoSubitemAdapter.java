package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.ui.dialog.CarGiftSubitemMenuDialog;

import java.util.List;

/**
 * Car page of CarGiftSubitemMenuDialog; the dialog reads the tapped car from the cell's tag, and
 * the chosen car is highlighted.
 */
public class CarGiftInfoSubitemAdapter extends GiftCellAdapter {

	public CarGiftInfoSubitemAdapter(Context context, List<GiftInfo> list) {
		super(context, list);
	}

	@Override
	boolean isSelected(int position, GiftInfo gift) {
		// Compared by reference, so only the same object the dialog stored is highlighted, not an
		// equal copy.
		return gift == CarGiftSubitemMenuDialog.selectCarGiftInfo;
	}

	/** Rebinds the page's cells when the page is scrolled to. */
	public void loadData() {
		notifyDataSetChanged();
	}
}
