/*
 * Turns a seconds-since-epoch string into local date or date-time text, giving an empty string for
 * null, empty or non-numeric input.
 */
package com.melbetor.milkorder.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the server's Unix times (seconds).
 */
public class DateSwitchUtil {

	public static String getDate(String unixSeconds) {
		return format(unixSeconds, "yyyy-MM-dd");
	}

	public static String getStringDate(String unixSeconds) {
		return format(unixSeconds, "yyyy-MM-dd HH:mm");
	}

	private static String format(String unixSeconds, String pattern) {
		if (unixSeconds == null || unixSeconds.length() == 0) {
			return "";
		}
		try {
			// Seconds become milliseconds for Date, so "1500000000" becomes 1500000000000;
			// surrounding spaces are trimmed first.
			long ms = Long.parseLong(unixSeconds.trim()) * 1000;
			return new SimpleDateFormat(pattern).format(new Date(ms));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
