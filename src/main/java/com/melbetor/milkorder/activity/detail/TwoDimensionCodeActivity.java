/*
 * Supplies its screen to BaseActivity by inflating a layout without attaching it to a parent,
 * while its hooks for listeners, data loading, responses and clicks take no action for any input.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.http.base.MessageBean;

import java.util.Map;

/**
 * 二维码
 */
public class TwoDimensionCodeActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// With a null root, inflate returns the layout's own root view unattached, and that view
		// is what BaseActivity receives.
		return inflater.inflate(R.layout.activity_main, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData(Map<String, String> params, int tag) {
		// No case is declared, so every tag reaches the default branch and nothing is loaded.
		switch (tag) {

		default:
			break;
		}

	}

	@Override
	public void response(MessageBean bean) {
		switch (bean.tag) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

}
