/*
 * Reuses a row's inflated view across adapter calls: get inflates and tags a new holder when
 * convertView is null, otherwise returns the holder tagged on it, and getview memoises
 * findViewById per id so each child is searched for once.
 */
package com.melbetor.milkorder.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for adapters: inflates the row once and caches its views by id.
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View contentView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		contentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row view back to its holder, so get can recover it from convertView.
		contentView.setTag(this);
	}

	public static ViewHolder get(Context context, ViewGroup parent, int layoutId, int position,
			View convertView) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// position is not used here; a convertView passed in must have been made by this class, or
		// the cast fails.
		return (ViewHolder) convertView.getTag();
	}

	public View getview(int id) {
		View view = views.get(id);
		if (view == null) {
			view = contentView.findViewById(id);
			// An id not in the row stores null, so it is searched for again on the next call.
			views.put(id, view);
		}
		return view;
	}

	public ViewHolder setTextview(int id, String text) {
		((TextView) getview(id)).setText(text);
		return this;
	}

	public View getContentView() {
		return contentView;
	}
}
