/*
 * Adapter for a list that always reports zero rows, so a list using it draws nothing and does not
 * call getView or getItem. The context argument is accepted but not kept.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 集市 (no market data is loaded yet, so no rows)
 */
public class MymarketAdapter extends BaseAdapter {
	public MymarketAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
