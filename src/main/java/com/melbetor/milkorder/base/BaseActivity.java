/*
 * Base for screens that share a navigation bar, with left, middle and right slots, above a content
 * area. onCreate fixes the call order every subclass relies on: register for HTTP responses,
 * inflate the subclass's content, run onViewCreated, then run setListener. Because of this order,
 * fields set in onViewCreated are ready when listeners are attached. Requests go out through each
 * subclass's loadData, and replies arrive in response, which does nothing unless overridden.
 */
package com.melbetor.milkorder.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.IHttpCall;
import com.melbetor.milkorder.http.base.MessageBean;

import java.util.Map;

/**
 * Screens with a navigation bar (left / title / right slots) over a content layout.
 */
public abstract class BaseActivity extends FragmentActivity implements IHttpCall {

	private ViewGroup contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen as BaseRequest's IHttpCall. onResume repeats the call because
		// every other BaseActivity makes the same call when it is created or resumed.
		BaseRequest.setIcall(this);
		setContentView(R.layout.activity_base);
		contentLayout = (ViewGroup) findViewById(R.id.layoutRoot);
		// A subclass may return null, leaving only the navigation bar and an empty content area.
		View view = onCreateView(getLayoutInflater(), savedInstanceState);
		// a view inflated into getParentContentLayout() is already attached
		if (view != null && view.getParent() == null) {
			contentLayout.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		onViewCreated(savedInstanceState);
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}

	protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

	protected abstract void onViewCreated(Bundle savedInstanceState);

	protected abstract void setListener();

	protected abstract void loadData(Map<String, String> params, int tag);

	@Override
	public void response(MessageBean bean) {
	}

	public ViewGroup getParentContentLayout() {
		return contentLayout;
	}

	public void setTitle(String title) {
		setTitle(title, R.color.white);
	}

	/**
	 * Replaces whatever the middle slot held with a new 18sp TextView. colorRes is a color
	 * resource id, not a color value.
	 */
	public void setTitle(String title, int colorRes) {
		ViewGroup mid = (ViewGroup) findViewById(R.id.fl_navi_mid);
		mid.removeAllViews();
		TextView tv = new TextView(this);
		tv.setText(title);
		tv.setTextSize(18);
		tv.setTextColor(getResources().getColor(colorRes));
		mid.addView(tv);
	}

	/** The view goes into the left slot; a click calls the listener and closes the screen. */
	public void setLeft(View view, final View.OnClickListener listener) {
		ViewGroup left = (ViewGroup) findViewById(R.id.fl_navi_left);
		left.removeAllViews();
		left.addView(view);
		// The wrapper runs the caller's listener first, so the listener sees the tap while the
		// screen is still open. The screen finishes even when listener is null.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				finish();
			}
		});
	}

	public void setTitlebarHide(boolean hide) {
		// GONE rather than INVISIBLE, so the bar stops taking layout space.
		findViewById(R.id.navigation_bar).setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
