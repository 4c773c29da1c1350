/*
 * Backs a message list whose rows show a formatted creation date and the content text. setData
 * installs the list and redraws, and addData appends to that same list, so setData must be called
 * first. Until then getCount reports 0, so getView is not asked for a row.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.model.MessageModel;
import com.melbetor.milkorder.utils.DateSwitchUtil;
import com.melbetor.milkorder.utils.ViewHolder;

import java.util.List;

/**
 * 消息
 */
public class MyMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageModel.MessageItem> list;

	public MyMessageAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<MessageModel.MessageItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<MessageModel.MessageItem> list) {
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
		ViewHolder holder = ViewHolder.get(context, parent, R.layout.item_message, position, convertView);
		MessageModel.MessageItem item = list.get(position);
		// create_time goes through DateSwitchUtil.getStringDate before display; the raw value is
		// never shown.
		holder.setTextview(R.id.item_message_date, DateSwitchUtil.getStringDate(item.create_time))
				.setTextview(R.id.item_message_content, item.content);
		return holder.getContentView();
	}
}
