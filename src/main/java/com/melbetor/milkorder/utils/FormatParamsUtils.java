/*
 * Builds short month-day labels for the next three days, starting today.
 */
package com.melbetor.milkorder.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormatParamsUtils {

	/** [1] today, [2] tomorrow, [3] the day after, as "MM-dd"; [0] is unused. */
	public static String[] getCurrentDateList() {
		String[] dates = new String[4];
		dates[0] = "";
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		Calendar calendar = Calendar.getInstance();
		for (int i = 1; i < 4; i++) {
			dates[i] = format.format(calendar.getTime());
			// Advancing after formatting makes the first label today; Calendar rolls over month
			// ends, so 01-31 is followed by 02-01.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}
}
