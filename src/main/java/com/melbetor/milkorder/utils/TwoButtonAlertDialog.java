/*
 * Builds a dialog from the double-button layout with a title, message and two labelled buttons;
 * the left only closes, the right closes and then calls the optional listener.
 */
package com.melbetor.milkorder.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melbetor.milkorder.R;

public class TwoButtonAlertDialog extends Dialog {

	public TwoButtonAlertDialog(Context context, String title, String content, String leftText,
			String rightText, final View.OnClickListener rightListener) {
		super(context, R.style.loading_dialog);
		// The content view must be set before findViewById, which searches inside it.
		setContentView(R.layout.dialog_double);
		((TextView) findViewById(R.id.tv_dialog_double_title)).setText(title);
		((TextView) findViewById(R.id.tv_dialog_double_content)).setText(content);
		TextView left = (TextView) findViewById(R.id.tv_settings_quit_cancel);
		TextView right = (TextView) findViewById(R.id.tv_settings_quit_ok);
		left.setText(leftText);
		right.setText(rightText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs with this dialog already closed and may
				// open another.
				dismiss();
				// With a null listener the right button behaves like the left.
				if (rightListener != null) {
					rightListener.onClick(v);
				}
			}
		});
	}
}
