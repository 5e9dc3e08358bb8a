package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.lib.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cell of a gift page: placeholder icon, name and price. Each cell carries its GiftInfo as
 * the view tag; a selected cell gets a highlight background.
 */
abstract class GiftCellAdapter extends RowAdapter<GiftInfo> {

	private static final int SELECTED_BG = 0xCCFF8F00;
	private static final int NORMAL_BG = 0x66000000;

	GiftCellAdapter(Context context, List<GiftInfo> list) {
		super(context, list, Res.layout.live_sdk_item_gift);
	}

	/** The gifts of list whose giftType is type, in their order. */
	static List<GiftInfo> ofType(List<GiftInfo> list, String type) {
		// Matching is exact and case-sensitive, and a null giftType never matches.
		List<GiftInfo> gifts = new ArrayList<GiftInfo>();
		for (GiftInfo gift : list) {
			if (type.equals(gift.getGiftType())) {
				gifts.add(gift);
			}
		}
		return gifts;
	}

	/** Whether the cell at position is shown as chosen. */
	boolean isSelected(int position, GiftInfo gift) {
		// By default no cell is highlighted; subclasses decide.
		return false;
	}

	@Override
	protected void bind(View convertView, GiftInfo gift, int position) {
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name)).setText(gift.getName());
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_price)).setText(String.valueOf(gift.getPrice()));
		// Background and tag are set on every bind because cells are recycled.
		convertView.setBackgroundColor(isSelected(position, gift) ? SELECTED_BG : NORMAL_BG);
		convertView.setTag(gift);
	}
}
