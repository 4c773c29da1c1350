package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkorder.activity.LoginActivity;
import com.melbetor.milkorder.activity.MainActivity;
import com.melbetor.milkorder.activity.detail.DeliveryHistoryActivity;
import com.melbetor.milkorder.activity.detail.MyMarketActivity;
import com.melbetor.milkorder.activity.detail.MyQrcodeActivity;
import com.melbetor.milkorder.activity.detail.MySettingActivity;
import com.melbetor.milkorder.activity.detail.aboutMeActivity;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.common.UrlConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.concurrent.Callable;

public class SettingsTest extends AppTestBase {

	static String title(Activity a) {
		return ((TextView) ((ViewGroup) a.findViewById(R.id.fl_navi_mid)).getChildAt(0)).getText().toString();
	}

	static void back(Activity a) {
		((ViewGroup) a.findViewById(R.id.fl_navi_left)).getChildAt(0).performClick();
		assertTrue(a.isFinishing());
	}

	static String next(Activity a, View click) {
		click.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
	}

	/** Waits until the view shows the bitmap Universal Image Loader loaded from url. */
	static void waitShows(final ImageView v, final String url) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = v.getDrawable();
				return d instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
						ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) d).getBitmap());
			}
		});
	}

	@Test
	public void settingsShowsShopperAndOpensRows() {
		signIn();
		MySettingActivity a = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		assertEquals("设置", title(a));
		assertEquals("李明", ((TextView) a.findViewById(R.id.setting_messsage)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.setting_mobile)).getText().toString());
		waitShows((ImageView) a.findViewById(R.id.setting_head), UrlConstants.SERVER + "/avatar/140.png");
		assertEquals(MyQrcodeActivity.class.getName(), next(a, a.findViewById(R.id.setting_iv)));
		assertEquals(DeliveryHistoryActivity.class.getName(), next(a, a.findViewById(R.id.setting_layout_psls)));
		assertEquals(aboutMeActivity.class.getName(), next(a, a.findViewById(R.id.setting_layout_about)));
		back(a);
	}

	@Test
	public void logOutAsksThenClosesMainAndOpensLogin() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_iv_setting).performClick();
		MySettingActivity a = Robolectric.buildActivity(MySettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// 取消 only closes the question
		a.findViewById(R.id.setting_out).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定退出当前账号？",
				((TextView) d.findViewById(R.id.tv_dialog_double_content)).getText().toString());
		d.findViewById(R.id.tv_settings_quit_cancel).performClick();
		assertFalse(d.isShowing());
		assertTrue(AppGlobal.getLogin());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(main.isFinishing());

		a.findViewById(R.id.setting_out).performClick();
		assertEquals(LoginActivity.class.getName(),
				next(a, ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_ok)));
		assertFalse(AppGlobal.getLogin());
		assertNull(AppGlobal.userInfo);
		assertTrue(main.isFinishing());
		assertTrue(a.isFinishing());
		// the login screen that opens still offers the saved phone
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001",
				((EditText) login.findViewById(R.id.login_et_phone_number)).getText().toString());
	}

	@Test
	public void qrCodeShowsNameAvatarAndServersQr() {
		signIn();
		MyQrcodeActivity a = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
		assertEquals("个人二维码", title(a));
		assertEquals("李明", ((TextView) a.findViewById(R.id.code_name)).getText().toString());
		waitShows((ImageView) a.findViewById(R.id.code_head), UrlConstants.SERVER + "/avatar/140.png");
		waitShows((ImageView) a.findViewById(R.id.code_ivcode), UrlConstants.SERVER + "/qrcode/140.png");
		back(a);
	}

	static View row(ListAdapter ad, int pos, String name, String phone) {
		View v = ad.getView(pos + 1, null, null);
		assertEquals(name, text(v, R.id.allocationorder_item_tv_name));
		assertEquals(phone, text(v, R.id.allocationorder_item_tv_phone_number));
		return v;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void waitRows(final ListAdapter ad, final int rows) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ad.getCount() == rows + 2; // the header and the footer
			}
		});
	}

	@Test
	public void deliveryHistoryPagesAndDials() {
		signIn();
		DeliveryHistoryActivity a = Robolectric.buildActivity(DeliveryHistoryActivity.class).setup().get();
		assertEquals("配送记录", title(a));
		ListView lv = (ListView) a.findViewById(R.id.sendhostory_xListView);
		ListAdapter ad = lv.getAdapter();
		waitRows(ad, 10);
		// newest delivered first
		View first = row(ad, 0, "刘洋", "13900001022");
		assertEquals(LocalDate.now().minusDays(60) + "-" + LocalDate.now().minusDays(1),
				text(first, R.id.allocationorder_item_tv_date));
		assertEquals("周六日配送", text(first, R.id.allocationorder_item_tv_delivery_mode));
		assertEquals("× 1", text(first, R.id.allocationorder_item_tv_goods_number));
		assertEquals("android.intent.action.CALL tel:13900001022",
				next(a, first.findViewById(R.id.allocationorder_item_iv_phone)));
		// a recycled row shows only its own order's goods
		ad.getView(2, first, null);
		ViewGroup goods = (ViewGroup) first.findViewById(R.id.allocationorder_item_tv_goods);
		assertEquals(1, goods.getChildCount());
		assertEquals("酸牛奶", text(goods.getChildAt(0), R.id.allocationorder_item_tv_goods));

		View more = ad.getView(11, null, null).findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitRows(ad, 12);
		row(ad, 11, "胡军", "13900001033");
		assertEquals(View.GONE, more.getVisibility());
		// pulling down reloads from page 1
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 900 },
				{ MotionEvent.ACTION_UP, 900 } }) {
			lv.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
		}
		waitRows(ad, 10);
		assertEquals(View.VISIBLE, more.getVisibility());
		row(ad, 0, "刘洋", "13900001022");
	}

	@Test
	public void refusedHistoryLeavesNoRowsNorLoading() {
		signIn().id = "999";
		DeliveryHistoryActivity a = Robolectric.buildActivity(DeliveryHistoryActivity.class).setup().get();
		final Dialog loading = ShadowDialog.getLatestDialog(); // until the answer comes
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShowing();
			}
		});
		ListAdapter ad = ((ListView) a.findViewById(R.id.sendhostory_xListView)).getAdapter();
		assertEquals(2, ad.getCount());
		assertEquals(View.GONE, ad.getView(1, null, null).findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void aboutUsDialsAndOpensSite() {
		aboutMeActivity a = Robolectric.buildActivity(aboutMeActivity.class).setup().get();
		assertEquals("关于我们", title(a));
		assertEquals("android.intent.action.CALL tel:4000000000", next(a, a.findViewById(R.id.v3)));
		assertEquals("android.intent.action.VIEW http://www.milkshop.example", next(a, a.findViewById(R.id.v4)));
		back(a);
	}

	@Test
	public void marketOpensFromMainTile() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_ll_market_order).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(MyMarketActivity.class.getName(), i.getComponent().getClassName());
		MyMarketActivity a = Robolectric.buildActivity(MyMarketActivity.class, i).setup().get();
		assertEquals("集市订单", title(a));
		back(a);
	}
}
