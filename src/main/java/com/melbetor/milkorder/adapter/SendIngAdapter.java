/*
 * Lists bottles still to deliver, grouped under date headers for the next three days. setData
 * supplies the list, context and a date array in a single call. A row's tag of "1", "2" or "3"
 * picks the header text and its date. The header appears only where a row's tag differs from the
 * one before it, so the list must arrive sorted by tag.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.bean.SendIngBean;
import com.melbetor.milkorder.utils.ViewHolder;

import java.util.List;

public class SendIngAdapter extends BaseAdapter {
	public List<SendIngBean> list;
	public Context context;
	/**
	 * Read at indexes 1 to 3 by tag, so it needs at least four entries; index 0 is never read.
	 */
	public String[] date;

	public void setData(List<SendIngBean> list, Context context, String[] date) {
		this.list = list;
		this.context = context;
		this.date = date;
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
		ViewHolder holder = ViewHolder.get(context, parent, R.layout.item_sending, position, convertView);
		TextView title = (TextView) holder.getview(R.id.item_sending_title);
		SendIngBean sendIngBean = list.get(position);
		if (sendIngBean.tag.equals("1")) {
			// Tag "1" reads date[1]; "2" and "3" read date[2] and date[3] in the same way.
			title.setText("今日(" + date[1] + ")");
		} else if (sendIngBean.tag.equals("2")) {
			title.setText("明日(" + date[2] + ")");
		} else if (sendIngBean.tag.equals("3")) {
			title.setText("后天(" + date[3] + ")");
		}
		// 同一天的条目只在第一条显示日期标题
		if (position == 0) {
			// Set explicitly because a recycled row may still have its header hidden.
			title.setVisibility(View.VISIBLE);
		}
		if (position != 0) {
			SendIngBean sendIngBean2 = list.get(position - 1);
			// With tags 1, 1, 2 headers show on rows 0 and 2, and row 1 hides its header.
			if (sendIngBean.tag.equals(sendIngBean2.tag)) {
				title.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.VISIBLE);
			}
		}
		// The count text "共N瓶" goes to item_sending_name, and the bean's title goes to
		// item_sending_num.
		holder.setTextview(R.id.item_sending_name, "共" + sendIngBean.nums + "瓶").setTextview(R.id.item_sending_num, sendIngBean.title);
		return holder.getContentView();
	}
}
