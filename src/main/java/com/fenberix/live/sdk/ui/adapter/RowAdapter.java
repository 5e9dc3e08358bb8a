package com.fenberix.live.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list shown as rows of one layout; each adapter binds its item to the row's views.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	private final int layout;

	protected RowAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	/** Shows item, at position, in row. */
	protected abstract void bind(View row, T item, int position);

	@Override
	public int getCount() {
		// The list must not be null. It is used directly, so changes to it need
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated once and then reused, so bind must set every view it ever changes.
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
		}
		bind(convertView, list.get(position), position);
		return convertView;
	}
}
