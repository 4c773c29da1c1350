/*
 * Lists one month's statistic entries, showing each entry's money, a bottle count and its order
 * number. The context arrives through the constructor, and setData only swaps the list, so setData
 * must run before addData.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.bean.MyStatisticsBean;
import com.melbetor.milkorder.utils.ViewHolder;

import java.util.List;

public class SameMonthAdapter extends BaseAdapter {
	private List<MyStatisticsBean.Data> list;
	private Context contxt;

	public void setData(List<MyStatisticsBean.Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<MyStatisticsBean.Data> list) {
		// Appends into the list passed to setData; calling this first fails because the field is
		// still null.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public SameMonthAdapter(Context contxt) {
		this.contxt = contxt;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		ViewHolder holder = ViewHolder.get(contxt, parent, R.layout.item_samemonth, position, convertView);
		MyStatisticsBean.Data data = list.get(position);
		// delivery_day fills the count text; a value of 30 gives "每日一瓶，共30瓶".
		holder.setTextview(R.id.item_stati_money, data.money).setTextview(R.id.item_stati_number, "每日一瓶，共" + data.delivery_day + "瓶").setTextview(R.id.item_stati_order, data.order_sn);

		return holder.getContentView();
	}

}
