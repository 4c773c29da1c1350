/*
 * Formats and parses yyyy-MM-dd dates with one formatter per instance, and does day arithmetic and
 * ordering on them; text that fails to parse is treated as time 0.
 */
package com.melbetor.milkorder.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as "yyyy-MM-dd".
 */
public class TimeTools {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public String getCurrentTime() {
		return format.format(new Date());
	}

	/** date plus days. */
	public String getFinishTime(String date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getLongTime(date));
		// Calendar carries across month ends: adding 3 days to the 30th of a 31-day month gives
		// the 2nd of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format.format(calendar.getTime());
	}

	/** Start of date in ms. */
	public long getLongTime(String date) {
		try {
			return format.parse(date).getTime();
		} catch (ParseException e) {
			// Unparsable text becomes 0, the epoch, instead of an exception.
			return 0;
		}
	}

	/** true when selected is after current. */
	public boolean compareTime(String current, String selected) {
		// Equal dates give false, since only a strictly later selected date counts.
		return getLongTime(selected) > getLongTime(current);
	}
}
