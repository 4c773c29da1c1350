package com.melbetor.milkorder.utils;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String msg) {
		// Log.e refuses a null message
		Log.e(tag, String.valueOf(msg));
	}
}
