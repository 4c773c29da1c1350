/*
 * Shows past deliveries using the item_sendhistory row. setData supplies the context and list and
 * must come before addData. Each bind rebuilds the goods sub-list and fills name, mobile, date
 * range, address and delivery mode, taking the mode text straight from method_title instead of
 * mapping method_id. The phone icon carries its order as tag and sends clicks to the listener set
 * by setListener.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.utils.DateSwitchUtil;
import com.melbetor.milkorder.utils.ViewHolder;

import java.util.List;

/**
 * 派送历史
 * 
 */
public class SendHistoryAdapter extends BaseAdapter {
	private List<MyPendingOrderBean> list;
	private Context context;
	private View.OnClickListener listener;

	public void setData(Context context, List<MyPendingOrderBean> list) {
		this.context = context;
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<MyPendingOrderBean> list) {
		// Adds to the list handed to setData, so the caller sees the new entries too.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Until setData runs, the list is null and no rows are shown.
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
		ViewHolder holder = ViewHolder.get(context, parent, R.layout.item_sendhistory, position, convertView);
		View phone = holder.getview(R.id.allocationorder_item_iv_phone);
		MyPendingOrderBean info = list.get(position);
		StringBuffer sb = new StringBuffer();
		LinearLayout all_goods = (LinearLayout) holder.getview(R.id.allocationorder_item_tv_goods);
		// Recycled rows still hold the last order's goods, so these are removed before this
		// order's are added.
		all_goods.removeAllViews();
		for (int i = 0; i < info.goods.size(); i++) {
			// A detached view is inflated so it can be added to all_goods just below.
			View v = LayoutInflater.from(context).inflate(R.layout.item_allocation_order_goods_list, null, false);
			TextView goods = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods);
			TextView goodsNo = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods_number);
			goods.setText(info.goods.get(i).g_title);
			goodsNo.setText("× " + info.goods.get(i).g_num);
			all_goods.addView(v);
		}

		holder.setTextview(R.id.allocationorder_item_tv_name, info.username)
				.setTextview(R.id.allocationorder_item_tv_phone_number, info.mobile)
				.setTextview(R.id.allocationorder_item_tv_date, DateSwitchUtil.getDate(info.start_time) + "-"+ DateSwitchUtil.getDate(info.finish_time)).setTextview(R.id.allocationorder_item_tv_delivery_mode, info.method_title).setTextview(R.id.allocationorder_item_tv_address, info.address);
		// The listener can get the tapped order back through v.getTag().
		phone.setTag(info);
		phone.setOnClickListener(listener);
		return holder.getContentView();
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
