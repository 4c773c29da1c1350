/*
 * Offers a year and month picker in a full-width popup: showAtLocation seeds the pickers from a
 * Date, and the submit button reports the chosen month as a Date at the start of its first day.
 * Cancel, or submit with no listener set, only closes the popup. A listener must be set before
 * submit for a choice to be delivered.
 */
package com.melbetor.milkorder.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.melbetor.milkorder.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Year / month picker in a popup.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final NumberPicker year;
	private final NumberPicker month;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		year = (NumberPicker) view.findViewById(R.id.year);
		month = (NumberPicker) view.findViewById(R.id.month);
		// Years can be picked only from 2000 to 2100, months from 1 to 12.
		year.setMinValue(2000);
		year.setMaxValue(2100);
		month.setMinValue(1);
		month.setMaxValue(12);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	/**
	 * Replaces any earlier listener; null turns off reporting.
	 */
	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	/** Shows the popup with the pickers set to date. */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		year.setValue(calendar.get(Calendar.YEAR));
		// Calendar months count from 0, so January, stored as 0, shows as 1.
		month.setValue(calendar.get(Calendar.MONTH) + 1);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear resets the time fields, so the result is midnight on day 1 instead of the
			// current time of day.
			calendar.clear();
			// The picker's month goes back to zero-based: 3 becomes Calendar month 2, March.
			calendar.set(year.getValue(), month.getValue() - 1, 1);
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		// Both buttons close the popup, whether or not a listener ran.
		dismiss();
	}
}
