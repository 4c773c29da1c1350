/*
 * Shows wallet records as one row each, labelling the amount as income or expense and formatting
 * the creation time. setData supplies the context and list and must come before addData.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.bean.MyWalletBean;
import com.melbetor.milkorder.utils.DateSwitchUtil;
import com.melbetor.milkorder.utils.ViewHolder;

import java.util.List;

public class MyWalletAdapter extends BaseAdapter {
	private List<MyWalletBean> list;
	private Context context;

	public void setData(Context context, List<MyWalletBean> list) {
		this.context = context;
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<MyWalletBean> list) {
		// Adds to the list passed to setData, so that caller's list changes too.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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

		ViewHolder holder = ViewHolder.get(context, parent, R.layout.item_mywallet, position, convertView);
		MyWalletBean record = list.get(position);
		// type must be non-null: "1" with money "20" shows "收入20", and any other type, such as
		// "2", shows "支出20".
		if (record.type.equals("1")) {
			holder.setTextview(R.id.item_wallet_money, "收入" + record.money);
		} else {
			holder.setTextview(R.id.item_wallet_money, "支出" + record.money);
		}
		// create_time is formatted by DateSwitchUtil.getStringDate before display.
		holder.setTextview(R.id.item_wallet_date, DateSwitchUtil.getStringDate(record.create_time));

		return holder.getContentView();
	}
}
