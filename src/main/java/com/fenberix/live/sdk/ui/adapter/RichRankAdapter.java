/*
 * Binds billboard entries to rank rows; RowAdapter inflates or reuses the row, then calls bind.
 */
package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenberix.live.sdk.interfaces.logic.model.UserWealthBillboard;
import com.fenberix.live.sdk.lib.Res;

import java.util.List;

/**
 * Wealth billboard rows: rank, nickname and wealth.
 */
public class RichRankAdapter extends RowAdapter<UserWealthBillboard> {

	/**
	 * The list is held, not copied; call notifyDataSetChanged after changing it.
	 */
	public RichRankAdapter(Context context, List<UserWealthBillboard> list) {
		super(context, list, Res.layout.live_sdk_item_rank);
	}

	/**
	 * Runs on every getView, reused rows too, so all three fields are overwritten each time.
	 */
	@Override
	protected void bind(View convertView, UserWealthBillboard item, int position) {
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_rank)).setText(String.valueOf(item.getRank()));
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name)).setText(item.getNickname());
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_price)).setText(String.valueOf(item.getWealth()));
	}
}
