/*
 * Checks the order screens of signed-in shopper 140 against the StubServer's data. It covers
 * accepting and rejecting new orders, the three delivery tabs, the per-day delivering list and its
 * detail with sorting and pausing, and setting pause and resume dates on suspended orders. Each
 * change is checked both on screen and in the order state that StubServer.stateOf reports. Static
 * helpers reach a tab's list through the pager's fragments, read rows as fresh views from the
 * wrapped adapter, wait on polled conditions, pick dates in the latest DatePickerDialog, and
 * switch off and restore the network the app sees.
 */
package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.melbetor.milkorder.activity.detail.MyDeliveryActivity;
import com.melbetor.milkorder.activity.detail.MyPendingOrderActivity;
import com.melbetor.milkorder.activity.detail.SendIngDetailActivity;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.MyApplication;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.bean.SendIngBean;
import com.melbetor.milkorder.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public class OrdersTest extends AppTestBase {

	// stub data of shopper 140: new orders 600..611 (listed newest first), delivering 612..618,
	// suspended 619 (郑爽, no pause) and 620 (张伟, pause in 5 days)

	@Test
	public void pendingOrdersPageAcceptRejectAndDial() {
		signIn();
		Activity a = Robolectric.buildActivity(MyPendingOrderActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.my_pendingorder_xListView);
		waitRows(lv, 10);
		assertEquals("马超", text(row(lv, 0), R.id.allocationorder_item_tv_name));
		a.findViewById(R.id.xlistview_footer_content).performClick();
		waitRows(lv, 12);
		// Row 0 is order 611, the newest new order.
		tap(lv, 0, R.id.allocation_order_item_iv_allocation_sure);
		waitToast("操作成功");
		assertEquals(11, count(lv));
		assertEquals("孙丽", text(row(lv, 0), R.id.allocationorder_item_tv_name));
		// The sure button set state 1 on order 611, and the next order, 610, now comes first.
		assertEquals(1, StubServer.stateOf(611));
		tap(lv, 0, R.id.allocation_order_item_iv_allocation_no);
		waitToast("操作成功");
		assertEquals(10, count(lv));
		// Rejecting sets state 2.
		assertEquals(2, StubServer.stateOf(610));
		((MyPendingOrderActivity) a).onRefresh();
		// A poll is needed because the refreshed first page replaces the rows only once its answer
		// arrives.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "徐强".equals(text(row(lv, 0), R.id.allocationorder_item_tv_name));
			}
		});
		tap(lv, 1, R.id.allocationorder_item_iv_phone);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call dials the number shown on the same row.
		assertEquals("tel:" + text(row(lv, 1), R.id.allocationorder_item_tv_phone_number), call.getDataString());
		// no network: the refresh fails with a message
		network(null);
		((MyPendingOrderActivity) a).onRefresh();
		// The toast is there at once, with no wait, so the missing network is answered without
		// waiting for any reply.
		assertEquals("网络不给力!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deliveryTabsSwitchAndShowEachList() {
		signIn();
		Activity a = Robolectric.buildActivity(MyDeliveryActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.my_delivery_viewpager);
		waitRows(list(vp, 0), 10);
		list(vp, 0).findViewById(R.id.xlistview_footer_content).performClick();
		waitRows(list(vp, 0), 12);
		a.findViewById(R.id.my_delivery_layout_top2).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertTab(a, R.id.my_deliver_tv_distribution, R.id.my_deliver_tv_newOrder);
		final ListView days = list(vp, 1);
		// More than four rows means all of today's rows and at least one of tomorrow's have
		// arrived. Position 1, since the ListView counts its header, is the first data row, and
		// today's rows carry tag 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(days) > 4;
			}
		});
		// today: 纯牛奶, 酸牛奶, 低脂牛奶 (one order, paused from tomorrow), maybe 核桃奶; then tomorrow
		assertEquals("1", ((SendIngBean) days.getItemAtPosition(1)).tag);
		View r = row(days, 0);
		assertEquals(View.VISIBLE, r.findViewById(R.id.item_sending_title).getVisibility());
		// day(0) is yyyy-MM-dd, and substring(5) keeps MM-dd.
		assertEquals("今日(" + day(0).substring(5) + ")", text(r, R.id.item_sending_title));
		r = row(days, 2);
		assertEquals(View.GONE, r.findViewById(R.id.item_sending_title).getVisibility());
		assertEquals("低脂牛奶×1", text(r, R.id.item_sending_num));
		assertEquals("共1瓶", text(r, R.id.item_sending_name));
		int i = 3;
		// Only the first row of each day shows the day title, so every row up to tomorrow's first
		// row has its title hidden.
		while (!text(row(days, i), R.id.item_sending_title).startsWith("明日")) {
			assertEquals(View.GONE, row(days, i++).findViewById(R.id.item_sending_title).getVisibility());
		}
		assertEquals(View.VISIBLE, row(days, i).findViewById(R.id.item_sending_title).getVisibility());
		assertEquals("明日(" + day(1).substring(5) + ")", text(row(days, i), R.id.item_sending_title));
		a.findViewById(R.id.my_delivery_layout_top3).performClick();
		assertEquals(2, vp.getCurrentItem());
		assertTab(a, R.id.my_deliver_tv_stop, R.id.my_deliver_tv_distribution);
		ListView sus = list(vp, 2);
		// The two suspended orders are listed 620 first, then 619.
		waitRows(sus, 2);
		assertEquals("张伟", text(row(sus, 0), R.id.allocationorder_item_tv_name));
		assertEquals("郑爽", text(row(sus, 1), R.id.allocationorder_item_tv_name));
		a.findViewById(R.id.my_delivery_layout_top1).performClick();
		assertEquals(0, vp.getCurrentItem());
		assertTab(a, R.id.my_deliver_tv_newOrder, R.id.my_deliver_tv_stop);
		// the page's view was made again: its list starts again from page 1
		final ListView news = list(vp, 0);
		waitRows(news, 10);
		assertEquals("马超", text(row(news, 0), R.id.allocationorder_item_tv_name));
		// load more with no network: the dialog closes, the footer stops and the page stays for the next try
		NetworkInfo net = network(null);
		news.findViewById(R.id.xlistview_footer_content).performClick();
		// The failed load more leaves neither a progress dialog nor a footer spinner behind.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, news.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		network(net);
		news.findViewById(R.id.xlistview_footer_content).performClick();
		// With the network back, the same press loads page two: twelve rows.
		waitRows(news, 12);
		// shopper 141 delivers from tomorrow on: the server sends no list for today
		UserInfo.Data shopper = signIn();
		shopper.id = "141";
		// Only the id is changed, so the next screen asks for shopper 141's deliveries.
		AppGlobal.getInstance().setUserInfo(shopper);
		Activity b = Robolectric.buildActivity(MyDeliveryActivity.class).setup().get();
		final ListView later = list((ViewPager) b.findViewById(R.id.my_delivery_viewpager), 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(later) > 0;
			}
		});
		// With nothing for today, the first row is tomorrow's title.
		assertEquals("明日(" + day(1).substring(5) + ")", text(row(later, 0), R.id.item_sending_title));
	}

	@Test
	public void deliveringDetailDialsSortsAndPauses() {
		ViewPager vp = delivery(R.id.my_delivery_layout_top2);
		final ListView days = list(vp, 1);
		ListView sus = list(vp, 2);
		// Waiting on the suspended tab as well settles its count before the pause below adds to
		// it.
		waitRows(sus, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(days) > 4;
			}
		});
		int i = 3;
		while (!text(row(days, i), R.id.item_sending_title).startsWith("明日")) {
			i++;
		}
		// performItemClick takes the list position, i + 1 counting the header, and the row id i.
		days.performItemClick(row(days, i), i + 1, i);
		Intent in = shadowOf((Activity) vp.getContext()).getNextStartedActivity();
		// Tomorrow's rows open the detail with tag 2.
		assertEquals("2", in.getStringExtra("tag"));
		// The detail screen is built from the intent the click started.
		Activity a = Robolectric.buildActivity(SendIngDetailActivity.class, in).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.sendingDtail_xListView);
		// tomorrow: 胡军 (sort 1), 朱红 (sort 2), then others; 郭敏 pauses from tomorrow
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(lv) > 2;
			}
		});
		int n = count(lv);
		assertEquals("胡军", text(row(lv, 0), R.id.allocationorder_item_tv_name));
		assertEquals("1", text(row(lv, 0), R.id.allocationorder_item_tv_sort));
		assertEquals("朱红", text(row(lv, 1), R.id.allocationorder_item_tv_name));
		assertEquals("2", text(row(lv, 1), R.id.allocationorder_item_tv_sort));
		for (int j = 2; j < n; j++) {
			assertNotEquals("郭敏", text(row(lv, j), R.id.allocationorder_item_tv_name));
		}
		tap(lv, 1, R.id.allocationorder_item_iv_phone);
		assertEquals("tel:13900001012", shadowOf(a).getNextStartedActivity().getDataString());
		// 朱红 to place 1: ties go by order id, so 朱红 comes first
		tap(lv, 1, R.id.allocationorder_item_tv_sort);
		// The first item of the sort dialog sets place 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "朱红".equals(text(row(lv, 0), R.id.allocationorder_item_tv_name));
			}
		});
		assertEquals("1", text(row(lv, 0), R.id.allocationorder_item_tv_sort));
		assertEquals("胡军", text(row(lv, 1), R.id.allocationorder_item_tv_name));
		// the switch of the second row pauses 胡军; the suspended tab shows it
		tap(lv, 1, R.id.allocationorder_item_iv_set);
		waitToast("暂停成功");
		// The paused order leaves the list, one row fewer.
		assertEquals(n - 1, count(lv));
		assertEquals("朱红", text(row(lv, 0), R.id.allocationorder_item_tv_name));
		// Pausing sets state 3 on order 613.
		assertEquals(3, StubServer.stateOf(613));
		// The suspended tab refreshes by itself to three orders.
		waitRows(sus, 3);
		tap(lv, 0, R.id.allocationorder_item_iv_pause);
		// The pause button of a delivering row asks for a pause date, and four days on is picked.
		pickDate("选择暂停时间", 4);
		waitDesc(lv, 0, "暂停配送：" + day(4));
	}

	@Test
	public void suspendedOrdersSetDatesAndResume() {
		ViewPager vp = delivery(R.id.my_delivery_layout_top3);
		final ListView sus = list(vp, 2);
		final ListView days = list(vp, 1);
		waitRows(sus, 2);
		// 郑爽 (no pause): a pause date, then the offered resume date
		tap(sus, 1, R.id.allocationorder_item_iv_pause);
		pickDate("选择暂停时间", 4);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Once the pause date is picked, a dialog with a confirm button follows, offering
				// to choose a resume date.
				return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		// Confirming opens the resume picker, and six days on is picked.
		pickDate("选择恢复时间", 6);
		waitDesc(sus, 1, "暂停配送：" + day(4) + "，恢复配送：" + day(6));
		// 张伟 (paused in 5 days): pick, then change the resume date
		tap(sus, 0, R.id.allocationorder_item_iv_pause);
		// With a pause date already set, the button goes straight to the resume picker.
		pickDate("选择恢复时间", 7);
		waitDesc(sus, 0, "暂停配送：" + day(5) + "，恢复配送：" + day(7));
		tap(sus, 0, R.id.allocationorder_item_iv_pause);
		// Once a resume date exists, the picker's title asks to change it.
		pickDate("修改恢复时间", 9);
		waitDesc(sus, 0, "暂停配送：" + day(5) + "，恢复配送：" + day(9));
		// the switch of the second row resumes 郑爽: today's 酸牛奶 gains a bottle
		final String sour = text(row(days, 1), R.id.item_sending_name);
		tap(sus, 1, R.id.allocationorder_item_iv_set);
		waitToast("恢复成功");
		assertEquals(1, count(sus));
		assertEquals("张伟", text(row(sus, 0), R.id.allocationorder_item_tv_name));
		// Resuming sets state 1 on order 619 and leaves 620 alone in the tab.
		assertEquals(1, StubServer.stateOf(619));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !sour.equals(text(row(days, 1), R.id.item_sending_name));
			}
		});
		// The expected text is the digits of the old text plus one, so a count of 3 must now read
		// 4.
		assertEquals("共" + (Integer.parseInt(sour.replaceAll("\\D", "")) + 1) + "瓶", text(row(days, 1), R.id.item_sending_name));
	}

	@Test
	public void pauseFromThreeDaysOnAndResumeAfterPause() {
		ListView sus = list(delivery(R.id.my_delivery_layout_top3), 2);
		waitRows(sus, 2);
		// today is not offered: the earliest pause date is three days on
		tap(sus, 1, R.id.allocationorder_item_iv_pause);
		pickDate("选择暂停时间", 0);
		waitDesc(sus, 1, "暂停配送：" + day(3));
		tap(sus, 1, R.id.allocationorder_item_iv_pause);
		pickDate("选择恢复时间", 3);
		// A resume date equal to the pause date, both three days on, is refused.
		waitToast("恢复时间须晚于暂停时间");
		// a recycled row of an order with no pause status shows no pause button
		View r = inner(sus).getView(0, null, sus);
		((MyPendingOrderBean) inner(sus).getItem(1)).pause_status = null;
		// Row 0's view is handed back as the view to reuse for row 1, whose pause status was just
		// set to null, and it must hide the pause layout rather than keep row 0's state.
		assertEquals(View.GONE, inner(sus).getView(1, r, sus).findViewById(R.id.allocationorder_item_layout_pause).getVisibility());
		// a pull to refresh with no network: the header stops
		network(null);
		long t = SystemClock.uptimeMillis();
		// A down, a 400-pixel move and an up drag the list's header out and release it, which
		// starts a refresh.
		sus.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		sus.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		sus.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		// With no network the refresh fails at once and the header spinner is hidden.
		assertEquals(View.GONE, sus.findViewById(R.id.xlistview_header_progressbar).getVisibility());
	}

	// ---- helpers ----

	// sets the network that NetWorkUtil sees (null: none) and returns the one before
	static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The previous network is returned so that a caller can pass it back later to restore it.
		NetworkInfo before = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return before;
	}

	// my delivery, opened on that header
	static ViewPager delivery(int header) {
		signIn();
		Activity a = Robolectric.buildActivity(MyDeliveryActivity.class).setup().get();
		a.findViewById(header).performClick();
		return (ViewPager) a.findViewById(R.id.my_delivery_viewpager);
	}

	static void waitDesc(final ListView lv, final int i, final String t) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return t.equals(text(row(lv, i), R.id.allocationorder_item_tv_show_tiem));
			}
		});
	}

	static ListView list(ViewPager vp, int page) {
		// getView is read straight from the fragment that getItem returns, so the list is found
		// only while that fragment's view exists.
		View v = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView();
		// Page 1, the per-day list, uses its own list id.
		return (ListView) v.findViewById(page == 1 ? R.id.fragment_my_sending : R.id.fragment_my_delivery_xlistview);
	}

	// the header on is blue, the other one grey
	static void assertTab(Activity a, int on, int off) {
		assertEquals(a.getResources().getColor(R.color.blue), ((TextView) a.findViewById(on)).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.gray), ((TextView) a.findViewById(off)).getCurrentTextColor());
	}

	static Adapter inner(ListView lv) {
		// Strips the header and footer so that counts and indexes cover data rows only.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static int count(ListView lv) {
		return inner(lv).getCount();
	}

	static View row(ListView lv, int i) {
		// A new view with nothing to reuse, so it shows the adapter's current data.
		return inner(lv).getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void tap(ListView lv, int i, int id) {
		// Clearing toasts first keeps a later waitToast from being met by an equal toast left over
		// from an earlier action.
		ShadowToast.reset();
		row(lv, i).findViewById(id).performClick();
	}

	static void waitRows(final ListView lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(lv) == n;
			}
		});
	}

	static void waitToast(final String t) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return t.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String day(int d) {
		// Gives the date as ISO yyyy-MM-dd, so day(4) is four days from today.
		return LocalDate.now().plusDays(d).toString();
	}

	// chooses today + d in the latest date dialog, whose title must be title
	static void pickDate(String title, int d) {
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dlg.findViewById(R.id.dialog_title)).getText().toString());
		LocalDate t = LocalDate.now().plusDays(d);
		// DatePickerDialog months count from 0, hence the - 1.
		dlg.updateDate(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth());
		// The positive button applies the date.
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
