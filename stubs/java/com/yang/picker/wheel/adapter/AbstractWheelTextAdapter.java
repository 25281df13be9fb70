package com.yang.picker.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Stand-in for the wheel picker library's text adapter, which no registry serves: each item is
 * the item layout (a TextView) showing getItemText, so a list can show the choices.
 */
public abstract class AbstractWheelTextAdapter extends BaseAdapter {

	private final Context context;
	private final int itemResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResource = itemResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	@Override
	public int getCount() {
		return getItemsCount();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(itemResource, parent, false));
		view.setText(getItemText(position));
		return view;
	}
}
