/*
 * Starts an activity by class, optionally carrying a Bundle of extras; the two-argument form
 * passes none.
 */
package com.melbetor.milkorder.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityTools {

	public static void goNextActivity(Context context, Class<?> cls) {
		goNextActivity(context, cls, null);
	}

	public static void goNextActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle leaves the Intent without extras rather than failing.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
