/*
 * Binds a list of MyPendingOrderBean orders to item_sendingdetail rows. setData supplies the list
 * and the Context that getView needs for inflation, and addData can append more orders to that
 * list. One OnClickListener from setListener is shared by the sort label, phone, set and pause
 * views, and each view is tagged so the handler can find the row's order. getView fills the text
 * fields, rebuilds the goods sub-list, and chooses the pause image and delivery-mode label from
 * fields that hold numbers as strings.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.bean.SendTagBean;
import com.melbetor.milkorder.utils.DateSwitchUtil;
import com.melbetor.milkorder.utils.ViewHolder;

import java.util.List;

public class SendIngDetailAdapter extends BaseAdapter {
	private Context context;
	private View.OnClickListener listener;
	private List<MyPendingOrderBean> list;
	/**
	 * Keeps the caller's list reference rather than copying it. This must run before any row is
	 * built, because getView inflates views with this context.
	 */
	public void setData(Context context, List<MyPendingOrderBean> list) {
		this.context = context;
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the same list object given to setData, so the caller's list grows too. If
	 * setData has not yet supplied a non-null list, this throws NullPointerException.
	 */
	public void addData(List<MyPendingOrderBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the host can draw before setData runs.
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
		View set = holder.getview(R.id.allocationorder_item_iv_set);
		View layout_pause = holder
				.getview(R.id.allocationorder_item_layout_pause);
		TextView sort = (TextView) holder
				.getview(R.id.allocationorder_item_tv_sort);
		ImageView pause = (ImageView) holder
				.getview(R.id.allocationorder_item_iv_pause);
		MyPendingOrderBean info = list.get(position);

		// info.sort must not be null. The string "0" shows a fixed placeholder label, and any
		// other value is shown as it is.
		if (info.sort.equals("0")) {
			sort.setText("未排序");
		} else {
			sort.setText(info.sort);
		}
		// The sort, phone and set views are tagged with the order itself, while pause is tagged
		// with a SendTagBean, so the listener has to read each tag according to which view was
		// clicked.
		sort.setTag(info);
		sort.setOnClickListener(listener);
		holder.setTextview(R.id.allocationorder_item_tv_name, info.username)
				.setTextview(R.id.allocationorder_item_tv_phone_number,
						info.mobile)
				.setTextview(
						R.id.allocationorder_item_tv_date,
						DateSwitchUtil.getDate(info.start_time) + "-"
								+ DateSwitchUtil.getDate(info.finish_time))
				.setTextview(R.id.allocationorder_item_tv_delivery_mode,
						info.title)
				.setTextview(R.id.allocationorder_item_tv_address,
						info.address).setTextview(
						R.id.allocationorder_item_tv_show_tiem, info.desc);
		phone.setTag(info);
		set.setTag(info);
		LinearLayout all_goods = (LinearLayout) holder
				.getview(R.id.allocationorder_item_tv_goods);
		// Clearing first stops goods rows from an earlier bind from piling up when the same row
		// view is bound again.
		all_goods.removeAllViews();
		// Adds one inflated line per goods entry. A g_num of 2 is shown as "× 2". An empty goods
		// list leaves the container empty, and a null list throws.
		for (int i = 0; i < info.goods.size(); i++) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_allocation_order_goods_list, null, false);
			TextView goods = (TextView) v
					.findViewById(R.id.allocationorder_item_tv_goods);
			TextView goodsNo = (TextView) v
					.findViewById(R.id.allocationorder_item_tv_goods_number);
			goods.setText(info.goods.get(i).g_title);
			goodsNo.setText("× " + info.goods.get(i).g_num);
			all_goods.addView(v);
		}
		set.setOnClickListener(listener);
		phone.setOnClickListener(listener);
		SendTagBean bean = new SendTagBean();
		bean.currentInfo = info;

		// judge 为 0 时隐藏暂停按钮
		int judge = Integer.parseInt(info.judge);
		if (judge == 0) {
			pause.setVisibility(View.GONE);
		} else {
			pause.setVisibility(View.VISIBLE);
		}

		// pause_status, judge and method_id must parse as integers. Null or non-numeric text
		// throws NumberFormatException. For 2, 3 and 4, bean.tag carries the status so the
		// listener knows which action the image stands for. Other values hide the layout, as 1 does.
		layout_pause.setVisibility(View.GONE);
		switch (Integer.parseInt(info.pause_status)) {
		case 1:
			layout_pause.setVisibility(View.GONE);
			break;
		case 2:
			layout_pause.setVisibility(View.VISIBLE);
			bean.tag = 2;
			bean.id = info.id;
			pause.setTag(bean);
			pause.setImageResource(R.drawable.text_pause);
			break;
		case 3:
			layout_pause.setVisibility(View.VISIBLE);
			bean.tag = 3;
			bean.id = info.id;
			pause.setTag(bean);
			pause.setImageResource(R.drawable.text_xuanze);
			break;
		case 4:
			layout_pause.setVisibility(View.VISIBLE);
			bean.tag = 4;
			bean.id = info.id;
			pause.setTag(bean);
			pause.setImageResource(R.drawable.text_xiugai);
			break;
		default:
			break;
		}

		// The listener is attached whatever the status is. The pause view gets this row's
		// SendTagBean only for statuses 2 to 4.
		pause.setOnClickListener(listener);
		// This runs after the chained setTextview above, so method_id 1, 2 or 3 replaces the title
		// in the delivery-mode field. Any other number keeps info.title, and text that is not
		// numeric throws NumberFormatException.
		switch (Integer.parseInt(info.method_id)) {
		case 1:
			holder.setTextview(R.id.allocationorder_item_tv_delivery_mode,
					"周六日配送");
			break;
		case 2:
			holder.setTextview(R.id.allocationorder_item_tv_delivery_mode,
					"工作日配送(不包括周六日)");
			break;
		case 3:
			holder.setTextview(R.id.allocationorder_item_tv_delivery_mode,
					"每天配送");
			break;
		default:
			break;
		}

		return holder.getContentView();
	}

	/**
	 * This does not call notifyDataSetChanged, so rows that are already bound keep the previous
	 * listener until they are bound again.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public List<MyPendingOrderBean> getList() {
		return list;
	}

}
