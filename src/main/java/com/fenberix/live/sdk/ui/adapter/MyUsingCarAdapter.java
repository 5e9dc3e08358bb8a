package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenberix.live.sdk.interfaces.logic.model.MatInfo;
import com.fenberix.live.sdk.lib.Res;

import java.util.List;

/**
 * The user's cars (mats): icon, name, price and a use button handing the mat to BuyOperation.
 */
public class MyUsingCarAdapter extends RowAdapter<MatInfo> {

	/** Called with the mat whose use button was pressed. */
	public interface BuyOperation {
		void buy(MatInfo matInfo);
	}

	private BuyOperation buyOperation;

	public MyUsingCarAdapter(Context context, List<MatInfo> list, BuyOperation buyOperation) {
		super(context, list, Res.layout.live_sdk_item_gift);
		this.buyOperation = buyOperation;
	}

	@Override
	protected void bind(View convertView, final MatInfo mat, int position) {
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_name)).setText(mat.getName());
		((TextView) convertView.findViewById(Res.id.live_sdk_tv_item_price)).setText(String.valueOf(mat.getAndroidUsePrice()));
		// Made visible on every bind, because this adapter shares its layout with the gift cells.
		View button = convertView.findViewById(Res.id.live_sdk_btn_item);
		button.setVisibility(View.VISIBLE);
		// Each bind sets a new listener, so a recycled row's button acts on the mat it now shows.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyOperation.buy(mat);
			}
		});
	}
}
