package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.ui.dialog.GiftMainMenuDialog;

import java.util.List;

/**
 * Car page of GiftMainMenuDialog: only the page's cars ("CARGIFT"); the chosen one is
 * highlighted.
 */
public class CarGiftListAdapter extends GiftCellAdapter {

	/** Position of the chosen car on its page, -1 for none; set by GiftMainMenuDialog. */
	public static int mPosition = -1;

	public CarGiftListAdapter(Context context, List<GiftInfo> list) {
		// ofType builds a new list, so later changes to the caller's list do not reach this page.
		super(context, ofType(list, "CARGIFT"));
	}

	@Override
	boolean isSelected(int position, GiftInfo gift) {
		return gift == GiftMainMenuDialog.selectCarGiftInfo;
	}
}
