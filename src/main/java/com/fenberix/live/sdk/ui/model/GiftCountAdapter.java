/*
 * Binds GiftCount items to rows of live_sdk_item_gift_count. RowAdapter keeps the list, and bind
 * fills one row from its item, reading the chosen state from the item's select flag.
 */
package com.fenberix.live.sdk.ui.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenberix.live.sdk.lib.Res;
import com.fenberix.live.sdk.ui.adapter.RowAdapter;

import java.util.ArrayList;

/**
 * Rows of the gift count picker: count and name, with a check and a yellow count on the chosen one.
 */
public class GiftCountAdapter extends RowAdapter<GiftCount> {

	public GiftCountAdapter(Context context, ArrayList<GiftCount> list) {
		super(context, list, Res.layout.live_sdk_item_gift_count);
	}

	public GiftCount getGiftCount(int position) {
		// Reads straight from the list, so the position must lie within it.
		return list.get(position);
	}

	@Override
	protected void bind(View convertView, GiftCount giftCount, int position) {
		TextView number = (TextView) convertView.findViewById(Res.id.live_sdk_tv_number);
		number.setText(String.valueOf(giftCount.getCount()));
		// Color and check visibility are both set on every bind, so a reused row keeps no state
		// from its previous item.
		number.setTextColor(giftCount.isSelect() ? Color.YELLOW : Color.WHITE);
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name)).setText(giftCount.getName());
		convertView.findViewById(Res.id.live_sdk_iv_check).setVisibility(giftCount.isSelect() ? View.VISIBLE : View.INVISIBLE);
	}
}
