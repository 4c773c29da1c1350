/*
 * Renders pending orders with confirm, reject and phone controls. setData supplies the context and
 * list and must come before addData, while getList hands back the same live list. Each bind
 * rebuilds the goods sub-list, fills customer and date fields, and maps method_id to a
 * delivery-mode label. All three controls are tagged with the row's order and share a single
 * listener.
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

public class MyPendingOrderAdapter extends BaseAdapter {
	private List<MyPendingOrderBean> list;
	private Context context;
	private View.OnClickListener listener;

	public void setData(Context context, List<MyPendingOrderBean> list) {
		this.context = context;
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<MyPendingOrderBean> list) {
		// Appends into the list object given to setData, so the caller's list grows as well.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<MyPendingOrderBean> getList() {
		// Returns the adapter's own list, not a copy; changing it without calling
		// notifyDataSetChanged leaves the rows out of step.
		return list;
	}

	@Override
	public int getCount() {
		// Zero rows while no list has been set.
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
		MyPendingOrderBean info = list.get(position);
		View sure = holder.getview(R.id.allocation_order_item_iv_allocation_sure);
		View no_sure = holder.getview(R.id.allocation_order_item_iv_allocation_no);

		LinearLayout all_goods = (LinearLayout) holder.getview(R.id.allocationorder_item_tv_goods);
		// Clears goods left from whichever order last used this recycled row; 2 goods in info
		// always leave exactly 2 child rows.
		all_goods.removeAllViews();
		for (int i = 0; i < info.goods.size(); i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.item_allocation_order_goods_list, null, false);
			TextView goods = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods);
			TextView goodsNo = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods_number);
			goods.setText(info.goods.get(i).g_title);
			goodsNo.setText("× " + info.goods.get(i).g_num);
			all_goods.addView(v);
		}

		View phone = holder.getview(R.id.allocationorder_item_iv_phone);
		holder.setTextview(R.id.allocationorder_item_tv_name, info.username)
				.setTextview(R.id.allocationorder_item_tv_phone_number, info.mobile)
				.setTextview(R.id.allocationorder_item_tv_date, DateSwitchUtil.getDate(info.start_time) + "-"+ DateSwitchUtil.getDate(info.finish_time)).setTextview(R.id.allocationorder_item_tv_address, info.address);
		// Tagging all three controls with the same order lets the shared listener act on the right
		// order, telling the controls apart by view id.
		sure.setTag(info);
		no_sure.setTag(info);
		phone.setTag(info);

		// method_id must be numeric text; "3" picks the every-day label, and other numbers leave
		// the label untouched.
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
		// The listener is read at bind time, so setListener must be called before rows are drawn
		// for clicks to reach it.
		sure.setOnClickListener(listener);
		no_sure.setOnClickListener(listener);
		phone.setOnClickListener(listener);
		return holder.getContentView();
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
