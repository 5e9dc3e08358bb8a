package com.fenberix.live.sdk.ui.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberix.live.sdk.lib.Res;

import java.util.ArrayList;

/**
 * Rows of the gift count picker: count and name, with a check and a yellow count on the chosen one.
 */
public class GiftCountAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GiftCount> list;

	public GiftCountAdapter(Context context, ArrayList<GiftCount> list) {
		this.context = context;
		this.list = list;
	}

	public GiftCount getGiftCount(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, Res.layout.live_sdk_item_gift_count, null);
		}
		GiftCount giftCount = list.get(position);
		TextView number = (TextView) convertView.findViewById(Res.id.live_sdk_tv_number);
		number.setText(String.valueOf(giftCount.getCount()));
		number.setTextColor(giftCount.isSelect() ? Color.YELLOW : Color.WHITE);
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name)).setText(giftCount.getName());
		convertView.findViewById(Res.id.live_sdk_iv_check).setVisibility(giftCount.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
