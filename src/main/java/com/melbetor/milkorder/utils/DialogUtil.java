/*
 * Keeps at most one loading dialog in a static field and builds two-button confirm dialogs;
 * showing a new loading dialog first dismisses the old one.
 */
package com.melbetor.milkorder.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melbetor.milkorder.R;

public class DialogUtil {

	/**
	 * The single loading dialog shared by every caller, or null when none is held.
	 */
	private static Dialog loadDialog;

	public static void showLoadDialog(Context context, boolean cancelable) {
		// Closing the previous dialog first keeps only one spinner on screen at a time.
		dismissLoadDialog();
		loadDialog = new Dialog(context, R.style.loading_dialog);
		loadDialog.setContentView(R.layout.loaddialog);
		loadDialog.setCancelable(cancelable);
		loadDialog.show();
	}

	public static void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so the next show starts fresh.
		loadDialog = null;
	}

	/** The left button only closes the dialog; the right one closes it and calls rightListener. */
	public static TwoButtonAlertDialog showForTwoButton(Context context, String title, String content,
			String leftText, String rightText, boolean cancelable, View.OnClickListener rightListener) {
		TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(context, title, content, leftText,
				rightText, rightListener);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
