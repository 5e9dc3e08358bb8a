package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.ui.dialog.GiftMainMenuDialog;

import java.util.List;

/**
 * Gift page of GiftMainMenuDialog: only the page's gifts ("GIFT"); the chosen one is
 * highlighted.
 */
public class GiftInfoAdapter extends GiftCellAdapter {

	/** Position of the chosen gift on its page, -1 for none; set by GiftMainMenuDialog. */
	public static int mPosition = -1;

	public GiftInfoAdapter(Context context, List<GiftInfo> list) {
		// Keeps only "GIFT" entries, in a new list, so cars never appear on this page.
		super(context, ofType(list, "GIFT"));
	}

	@Override
	boolean isSelected(int position, GiftInfo gift) {
		// Reference comparison against the dialog's chosen gift.
		return gift == GiftMainMenuDialog.selectGiftInfo;
	}
}
