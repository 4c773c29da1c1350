/*
 * Feeds a ViewPager from a caller-supplied list of fragments. Each position maps straight to a
 * list index and the page count is the list size, so the list must not be null.
 */
package com.melbetor.milkorder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的配送的页面
 */
public class MyDeliveryPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MyDeliveryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
