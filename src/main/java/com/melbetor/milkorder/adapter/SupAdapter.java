/*
 * Binds MyPendingOrderBean orders to item_sendingdetail rows that show one goods title and count
 * per order. The phone and set views both carry the order as their tag and share the listener from
 * setListener. setData supplies the list and the Context that getView uses, and addData appends to
 * that same list.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.utils.DateSwitchUtil;
import com.melbetor.milkorder.utils.ViewHolder;

import java.util.List;

public class SupAdapter extends BaseAdapter {
	private Context context;
	private View.OnClickListener listener;
	private List<MyPendingOrderBean> list;
	 
	/**
	 * Stores the caller's list without copying it. getView depends on this context, so this must
	 * be called first.
	 */
	public void setData(Context context, List<MyPendingOrderBean> list) {
		this.context = context;
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Adds into the list passed to setData. It throws NullPointerException if no list has been set
	 * yet.
	 */
	public void addData(List<MyPendingOrderBean> list) {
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
		ViewHolder holder = ViewHolder.get(context, parent,
				R.layout.item_sendingdetail, position, convertView);
		View phone = holder.getview(R.id.allocationorder_item_iv_phone);
		ImageView set = (ImageView) holder
				.getview(R.id.allocationorder_item_iv_set);
		// The image is reset on every bind, so an image a click handler changed on this view does
		// not stay when the row is rebound.
		set.setImageResource(R.drawable.bt_switch_default);
		MyPendingOrderBean info = list.get(position);
		// g_num 3 shows as "x3". The start and finish times each go through DateSwitchUtil.getDate
		// and are joined with "-".
		holder.setTextview(
				R.id.allocationorder_item_tv_name, info.username)
				.setTextview(
						R.id.allocationorder_item_tv_phone_number,
						info.mobile)
				.setTextview(
						R.id.allocationorder_item_tv_date,
						DateSwitchUtil.getDate(info.start_time) + "-"
								+ DateSwitchUtil.getDate(info.finish_time))
				.setTextview(R.id.allocationorder_item_tv_goods, info.g_title)
				.setTextview(R.id.allocationorder_item_tv_goods_number, "x" + info.g_num)
				.setTextview(R.id.allocationorder_item_tv_delivery_mode,
						info.title)
				.setTextview(R.id.allocationorder_item_tv_address,
						info.address);
		phone.setTag(info);
		set.setTag(info);
		set.setOnClickListener(listener);
		phone.setOnClickListener(listener);

		return holder.getContentView();
	}

	/**
	 * Rows that are already bound keep their old listener until getView runs for them again.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public List<MyPendingOrderBean> getList() {
		return list;
	}

}
