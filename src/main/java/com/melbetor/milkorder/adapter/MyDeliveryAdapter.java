/*
 * Renders delivery orders in the shared item_my_pendingorder row with its bottom section hidden.
 * setData supplies both the context and the list and must run before addData or any row is built.
 * Each bind fills customer fields, rebuilds a goods sub-list, maps method_id to a delivery-mode
 * label and tags the phone icon with its order. Clicks on that icon go to the listener given
 * through setListener.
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
 * (配送订单)
 */
public class MyDeliveryAdapter extends BaseAdapter {
	private List<MyPendingOrderBean> list;
	private Context context;
	private View.OnClickListener listener;

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list stays empty until setData runs.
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
		ViewHolder holder = ViewHolder.get(context, parent, R.layout.item_my_pendingorder, position, convertView);
		// The bottom section is hidden on every bind, so rows in this list never show it even when
		// recycled.
		holder.getview(R.id.allocation_order_item_bottom).setVisibility(View.GONE);
		MyPendingOrderBean info = list.get(position);
		View phone = holder.getview(R.id.allocationorder_item_iv_phone);
		holder.setTextview(R.id.allocationorder_item_tv_name, info.username)
				.setTextview(R.id.allocationorder_item_tv_phone_number, info.mobile)
				.setTextview(R.id.allocationorder_item_tv_date, DateSwitchUtil.getDate(info.start_time) + "-"+ DateSwitchUtil.getDate(info.finish_time)).setTextview(R.id.allocationorder_item_tv_address, info.address);
		phone.setOnClickListener(listener);
		LinearLayout all_goods = (LinearLayout) holder.getview(R.id.allocationorder_item_tv_goods);
		// A recycled row still holds the previous order's goods, so they are cleared first; an
		// order with 3 goods ends with exactly 3 child rows.
		all_goods.removeAllViews();
		for (int i = 0; i < info.goods.size(); i++) {
			// Inflating with a null parent and attachToRoot false returns a detached view that
			// addView can then insert.
			View v = LayoutInflater.from(context).inflate(R.layout.item_allocation_order_goods_list, null, false);
			TextView goods = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods);
			TextView goodsNo = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods_number);
			goods.setText(info.goods.get(i).g_title);
			goodsNo.setText("× " + info.goods.get(i).g_num);
			all_goods.addView(v);
		}
		// The tag lets the click listener recover the tapped order through v.getTag().
		phone.setTag(info);
		// method_id must parse as an integer or parseInt throws NumberFormatException; "2", for
		// example, selects the workday label, and values outside 1 to 3 set no text.
		switch (Integer.parseInt(info.method_id)) {
		case 1:
			holder.setTextview(R.id.allocationorder_item_tv_delivery_mode, "周六日配送");
			break;
		case 2:
			holder.setTextview(R.id.allocationorder_item_tv_delivery_mode, "工作日配送(不包括周六日)");
			break;
		case 3:
			holder.setTextview(R.id.allocationorder_item_tv_delivery_mode, "每天配送");
			break;
		default:
			break;
		}
		return holder.getContentView();
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setData(Context context, List<MyPendingOrderBean> data) {
		this.context = context;
		this.list = data;
		notifyDataSetChanged();
	}

	public void addData(List<MyPendingOrderBean> data) {
		// setData keeps the caller's list reference, so appending here also grows that
		// caller-owned list.
		this.list.addAll(data);
		notifyDataSetChanged();
	}

}
