package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberix.live.sdk.interfaces.logic.model.MatInfo;
import com.fenberix.live.sdk.lib.Res;

import java.util.List;

/**
 * The user's cars (mats): icon, name, price and a use button handing the mat to BuyOperation.
 */
public class MyUsingCarAdapter extends BaseAdapter {

	/** Called with the mat whose use button was pressed. */
	public interface BuyOperation {
		void buy(MatInfo matInfo);
	}

	private Context context;
	private List<MatInfo> list;
	private BuyOperation buyOperation;

	public MyUsingCarAdapter(Context context, List<MatInfo> list, BuyOperation buyOperation) {
		this.context = context;
		this.list = list;
		this.buyOperation = buyOperation;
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
			convertView = View.inflate(context, Res.layout.live_sdk_item_gift, null);
		}
		final MatInfo mat = list.get(position);
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name)).setText(mat.getName());
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_price)).setText(String.valueOf(mat.getAndroidUsePrice()));
		View button = convertView.findViewById(Res.id.live_sdk_btn_item);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyOperation.buy(mat);
			}
		});
		return convertView;
	}
}
