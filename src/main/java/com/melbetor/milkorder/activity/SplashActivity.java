/*
 * Shows a three-page intro. Each page selected checks the matching radio button, and the page 3
 * button appears only on the last page. Tapping that button opens LoginActivity and closes this
 * screen, so Back does not return to the intro.
 */
package com.melbetor.milkorder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.ViewPagerAdapter;
import com.melbetor.milkorder.utils.ActivityTools;

public class SplashActivity extends Activity implements View.OnClickListener {
	/**
	 * All three pages use the same image. The array length sets the page count, which must stay at
	 * three to match the radio buttons and the cases in onPageSelected.
	 */
	private static final int[] pics = {R.drawable.iv_splash,R.drawable.iv_splash,R.drawable.iv_splash
	};
	private ViewPager viewpager;
	private RadioButton rb_one,rb_two,rb_three;
	private TextView tv_click;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		viewpager=(ViewPager)findViewById(R.id.splash_guide_viewpage);
		tv_click = (TextView)findViewById(R.id.tv_click);
		rb_one = (RadioButton)findViewById(R.id.splash_choose_one);
		rb_two = (RadioButton)findViewById(R.id.splash_choose_two);
		rb_three = (RadioButton)findViewById(R.id.splash_choose_three);
		viewpager.setAdapter(new ViewPagerAdapter(this, pics));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only position 2, the last page, shows tv_click; the other pages hide it again
				// when the user swipes back.
				switch (position) {
				case 0:
					tv_click.setVisibility(View.GONE);
					rb_one.setChecked(true);
					break;
				case 1:
					tv_click.setVisibility(View.GONE);
					rb_two.setChecked(true);
					break;
				case 2:
					tv_click.setVisibility(View.VISIBLE);
					rb_three.setChecked(true);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tv_click.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// tv_click is the only view using this listener, so any click here goes to login.
		ActivityTools.goNextActivity(this, LoginActivity.class);
		finish();
	}
}
