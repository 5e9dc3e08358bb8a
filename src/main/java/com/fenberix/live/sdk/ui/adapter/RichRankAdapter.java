package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberix.live.sdk.interfaces.logic.model.UserWealthBillboard;
import com.fenberix.live.sdk.lib.Res;

import java.util.List;

/**
 * Wealth billboard rows: rank, nickname and wealth.
 */
public class RichRankAdapter extends BaseAdapter {

	private Context context;
	private List<UserWealthBillboard> list;

	public RichRankAdapter(Context context, List<UserWealthBillboard> list) {
		this.context = context;
		this.list = list;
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
			convertView = View.inflate(context, Res.layout.live_sdk_item_rank, null);
		}
		UserWealthBillboard item = list.get(position);
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_rank)).setText(String.valueOf(item.getRank()));
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name)).setText(item.getNickname());
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_price)).setText(String.valueOf(item.getWealth()));
		return convertView;
	}
}
