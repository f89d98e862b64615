package com.welsatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows that show one text of each item in one TextView of the row layout.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
	private final Context context;
	private final List<T> items;
	private final int layout;
	private final int textId;

	TextListAdapter(Context context, List<T> items, int layout, int textId) {
		this.context = context;
		this.items = items;
		this.layout = layout;
		this.textId = textId;
	}

	abstract CharSequence textOf(T item);

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(textId)).setText(textOf(items.get(position)));
		return convertView;
	}
}
