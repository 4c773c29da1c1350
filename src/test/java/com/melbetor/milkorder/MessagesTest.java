/*
 * Checks the message list, paged through its footer and reloaded by refresh, and checks the red
 * mark that a new-order push puts on the main screen until the pending orders are opened. The row
 * helpers read the XListView through its own adapter, so the header row it adds has to be skipped.
 */
package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melbetor.milkorder.activity.MainActivity;
import com.melbetor.milkorder.activity.detail.MyMessageActivity;
import com.melbetor.milkorder.activity.detail.MyPendingOrderActivity;
import com.melbetor.milkorder.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class MessagesTest extends AppTestBase {

	private static void waitRows(final XListView lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() - 2 == n; // minus header and footer
			}
		});
	}

	private static String text(XListView lv, int position, int id) {
		// Position 0 is the header, so data row n is asked for at n + 1, with no view to reuse.
		return ((TextView) lv.getAdapter().getView(position + 1, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void messagesPageByTenThenRefresh() {
		signIn();
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.my_message_xListView);
		waitRows(lv, 10);
		assertTrue(text(lv, 0, R.id.item_message_content).startsWith("您有新的配送订单，订单号：GR"));
		assertTrue(text(lv, 1, R.id.item_message_content).startsWith("客户"));
		String newest = text(lv, 0, R.id.item_message_date);
		// Dates are shown to the minute, as yyyy-MM-dd HH:mm.
		assertTrue(newest, newest.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		// Ten rows come on the first page and four more on the second.
		waitRows(lv, 14);
		// Fixed-width date text sorts by time when compared as a string, so the newest row must
		// compare greater than the last one.
		assertTrue(newest.compareTo(text(lv, 13, R.id.item_message_date)) > 0);
		a.onRefresh();
		// A refresh reloads only the first page, which drops the extra rows.
		waitRows(lv, 10);
	}

	@Test
	public void newOrderPushShowsRedDotUntilPendingOpens() {
		signIn();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		View dot = m.findViewById(R.id.main_iv_my_new_point);
		assertEquals(View.GONE, dot.getVisibility());
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.addCategory("com.melbetor.milkorder");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// The broadcast is delivered only once the main looper runs its queue.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		m.findViewById(R.id.main_ll_allocation_order).performClick();
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(MyPendingOrderActivity.class.getName(),
				shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}
}
