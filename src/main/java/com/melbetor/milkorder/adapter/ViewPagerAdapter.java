/*
 * Supplies a ViewPager with one full-size image page per drawable id. It builds every ImageView up
 * front in the constructor and reuses the same instances for all later page requests.
 */
package com.melbetor.milkorder.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide pages: one ImageView per picture.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final List<ImageView> views = new ArrayList<ImageView>();

	public ViewPagerAdapter(Context context, int[] pics) {
		for (int pic : pics) {
			ImageView iv = new ImageView(context);
			// FIT_XY stretches each picture to the page's width and height without keeping its
			// aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pic);
			views.add(iv);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list after removal, so instantiateItem adds the same instance back
		// when that page returns.
		container.removeView((View) object);
	}
}
