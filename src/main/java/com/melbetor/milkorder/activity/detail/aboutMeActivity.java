/*
 * Builds the about screen inside BaseActivity's parent content layout, sets a titled bar with a
 * back button, and turns two rows into links. onViewCreated must fill the row fields before
 * setListener wires them. onClick then either places a phone call or opens a web page.
 */
package com.melbetor.milkorder.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.base.BaseActivity;

import java.util.Map;

/**
 * 关于我们
 */
public class aboutMeActivity extends BaseActivity implements View.OnClickListener {
	private View phoneRow;
	private View webRow;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// With attachToRoot true, inflate adds the layout to the parent content layout and returns
		// that parent, not the layout's own root.
		return inflater.inflate(R.layout.activity_about_we, getParentContentLayout(), true);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		// 标题栏设置
		phoneRow = findViewById(R.id.v3);
		webRow = findViewById(R.id.v4);
		setTitle();
	}

	private void setTitle() {
		setTitle("关于我们", R.color.white);
		// A null root is fine because setLeft takes the bare view and this activity as its click
		// listener.
		ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
		setLeft(back, this);
	}

	@Override
	protected void setListener() {
		// phoneRow and webRow are assigned in onViewCreated, so that has to run before this.
		phoneRow.setOnClickListener(this);
		webRow.setOnClickListener(this);
	}

	@Override
	protected void loadData(Map<String, String> params, int tag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		// ACTION_CALL dials at once rather than showing the dialer, so the app needs the
		// CALL_PHONE permission or startActivity throws a SecurityException.
		case R.id.v3:
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
			break;
		case R.id.v4:
			// ACTION_VIEW with an http Uri lets the system pick an app that can show the page.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.milkshop.example"));
			startActivity(intent);
			break;
		}
	}

}
