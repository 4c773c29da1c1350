/*
 * Checks the splash guide: it has three pages, the last page checks the third indicator and shows
 * the start button, and clicking that button starts LoginActivity and finishes the splash.
 */
package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.melbetor.milkorder.activity.LoginActivity;
import com.melbetor.milkorder.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

	@Test
	public void guidePagesLeadToLogin() {
		// setup drives the activity through create, start and resume, so its views exist before
		// they are looked up.
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity a = c.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.splash_guide_viewpage);
		assertEquals(3, pager.getAdapter().getCount());
		View click = a.findViewById(R.id.tv_click);
		// Index 2 is the third and last page.
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) a.findViewById(R.id.splash_choose_three)).isChecked());
		assertEquals(View.VISIBLE, click.getVisibility());
		click.performClick();
		// Robolectric records started activities instead of launching them; the next recorded one
		// must be LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
