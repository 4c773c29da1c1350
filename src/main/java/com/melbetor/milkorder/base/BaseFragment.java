/*
 * Base for fragments that make HTTP requests. It keeps the host activity from onAttach in
 * mActivity. Once the framework's view exists, it calls the subclass's onViewCreated(View) and
 * then setClickLister, so views are found before listeners are attached.
 */
package com.melbetor.milkorder.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melbetor.milkorder.http.base.IHttpCall;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements IHttpCall {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set only here, so mActivity is null before the fragment is attached.
		mActivity = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewCreated(view);
		setClickLister();
	}

	public abstract void onViewCreated(View view);

	public abstract void setClickLister();

	public abstract void loadData(Map<String, String> params, int tag);
}
