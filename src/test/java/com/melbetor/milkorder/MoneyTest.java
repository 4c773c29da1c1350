/*
 * Checks the money screens of signed-in shopper 140: the wallet's totals and its paged income and
 * expense rows, the withdraw form with its empty-field checks on screen and the server's balance
 * check, and the monthly statistics with their history tab and month picker. Every figure is
 * compared against the totals noted below. List checks read the wrapped adapter, so header and
 * footer views never count as rows. Text reads return null for a missing view, so a poll can start
 * before a tab's views exist.
 */
package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbetor.milkorder.activity.detail.MyStatisticsActivity;
import com.melbetor.milkorder.activity.detail.MyWalletActivity;
import com.melbetor.milkorder.activity.detail.MyWithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

public class MoneyTest extends AppTestBase {

	// stub data of shopper 140: incomes 166.50 in all, 102.00 this month, 39.00 last month; withdrawn 65.00

	@Test
	public void walletShowsTotalsAndPagedRows() {
		signIn();
		Activity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.my_mywallet_xListView);
		waitRows(lv, 10);
		// The current balance is all incomes less all withdrawals: 166.50 - 65.00 = 101.50.
		assertEquals("101.50", text(a, R.id.my_mywallet_current_money));
		assertEquals("102.00", text(a, R.id.my_mywallet_lately_money));
		assertEquals("166.50", text(a, R.id.my_mywallet_cumulative_money));
		// This month's 20.00 withdrawal heads the list, ahead of last month's rows further down.
		assertEquals("支出-20.00", row(lv, 0, R.id.item_wallet_money));
		assertTrue(row(lv, 0, R.id.item_wallet_date).startsWith(new SimpleDateFormat("yyyy-MM").format(new Date())));
		assertTrue(row(lv, 1, R.id.item_wallet_money).startsWith("收入"));
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// The footer loads the second page, ten more rows.
		waitRows(lv, 20);
		// page 2: last month's withdrawal on the 20th at 10:00
		assertEquals("支出-30.00", row(lv, 13, R.id.item_wallet_money));
		assertEquals(LocalDate.now().withDayOfMonth(20).minusMonths(1) + " 10:00", row(lv, 13, R.id.item_wallet_date));
	}

	@Test
	public void withdrawTakesMoneyOffAndAddsExpenseRow() {
		signIn();
		Activity a = withdrawScreen();
		fill(a, "20.5", "李明", "6222000011112222", "工商银行");
		a.findViewById(R.id.withdraw_bt_submit).performClick();
		// 101.50 - 20.50 leaves 81.00.
		waitText(a, R.id.withdraw_money_current, "81.00");
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// A fresh wallet screen must show the new balance and the new expense at the top, dated
		// today, with the 20.5 typed in shown with two decimals.
		Activity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		ListView lv = (ListView) w.findViewById(R.id.my_mywallet_xListView);
		waitRows(lv, 10);
		assertEquals("81.00", text(w, R.id.my_mywallet_current_money));
		assertEquals("支出-20.50", row(lv, 0, R.id.item_wallet_money));
		assertTrue(row(lv, 0, R.id.item_wallet_date).startsWith(LocalDate.now().toString()));
	}

	@Test
	public void withdrawRefusesEmptyFieldOnScreenAndExcessByServer() {
		signIn();
		Activity a = withdrawScreen();
		String[] toasts = { "请输入提现金额", "请输入姓名", "请输入银行卡号", "请输入开户银行" };
		String[] values = { "20", "李明", "6222000011112222", "工商银行" };
		for (int i = 0; i < 4; i++) {
			// A fresh copy is made each round, so only field i is blanked.
			String[] v = values.clone();
			// A single space is refused just like an empty field.
			v[i] = " ";
			fill(a, v[0], v[1], v[2], v[3]);
			a.findViewById(R.id.withdraw_bt_submit).performClick();
			// Each blank field brings its own toast, in the order of the fields.
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// One cent over the balance passes the checks on screen and is refused by the server.
		fill(a, "101.51", "李明", "6222000011112222", "工商银行");
		a.findViewById(R.id.withdraw_bt_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "提现金额超过可用余额".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// nothing was taken off: the whole balance can still be withdrawn
		fill(a, "101.50", "李明", "6222000011112222", "工商银行");
		a.findViewById(R.id.withdraw_bt_submit).performClick();
		// Withdrawing exactly the balance is allowed and leaves 0.00.
		waitText(a, R.id.withdraw_money_current, "0.00");
	}

	@Test
	public void statisticsThisMonthRowsPagedAndSummed() {
		signIn();
		Activity a = Robolectric.buildActivity(MyStatisticsActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.samemonth_xListView);
		waitRows(lv, 10);
		assertEquals(month() + "月份统计收入", text(a, R.id.samemonth_month));
		assertEquals("102.00", text(a, R.id.samemonth_money));
		assertTrue(row(lv, 0, R.id.item_stati_order).startsWith("GR"));
		assertEquals("每日一瓶，共24瓶", row(lv, 0, R.id.item_stati_number));
		a.findViewById(R.id.xlistview_footer_content).performClick();
		// Twelve rows in all: ten on the first page and two on the second.
		waitRows(lv, 12);
		// The amounts of the rows add up to the month total shown above them.
		assertEquals("102.00", sum(lv));
	}

	@Test
	public void historyAsksCurrentMonthThenPickedOneAndTabsSwitchAnswers() {
		signIn();
		Activity a = Robolectric.buildActivity(MyStatisticsActivity.class).setup().get();
		waitRows((ListView) a.findViewById(R.id.samemonth_xListView), 10);
		a.findViewById(R.id.title_iv_history).performClick();
		waitText(a, R.id.hostory_money, "102.00");
		Calendar now = Calendar.getInstance();
		// The history tab opens on the current month, and here the month number is built without
		// zero padding.
		assertEquals(now.get(Calendar.YEAR) + "年" + month() + "月", text(a, R.id.hostory_time));
		assertEquals(month() + "月份统计收入", text(a, R.id.hostory_month));
		ListView lv = (ListView) a.findViewById(R.id.hostory_xListView);
		waitRows(lv, 10);
		a.findViewById(R.id.xlistview_footer_content).performClick();
		waitRows(lv, 12);

		// a picked month loads from its first page
		a.findViewById(R.id.hostory_select_time).performClick();
		// The month picker opens as a popup window, and its year and month pickers are then set to
		// last month.
		PopupWindow pw = shadowOf(a.getApplication()).getLatestPopupWindow();
		// Calendar months count from 0 while the picker shows 1 to 12, hence the + 1 below.
		now.add(Calendar.MONTH, -1);
		((NumberPicker) pw.getContentView().findViewById(R.id.year)).setValue(now.get(Calendar.YEAR));
		((NumberPicker) pw.getContentView().findViewById(R.id.month)).setValue(now.get(Calendar.MONTH) + 1);
		pw.getContentView().findViewById(R.id.btnSubmit).performClick();
		waitText(a, R.id.hostory_money, "39.00");
		// Last month has five rows, all on the first page, adding up to 39.00.
		assertEquals(5, rows(lv).getCount());
		assertEquals("39.00", sum(lv));
		// For a picked month the label pads the month to two digits.
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(now.getTime()), text(a, R.id.hostory_time));

		// only the shown tab answers: this month's again (its load more too), then history's current month
		a.findViewById(R.id.title_iv_current).performClick();
		waitText(a, R.id.samemonth_money, "102.00");
		lv = (ListView) a.findViewById(R.id.samemonth_xListView);
		waitRows(lv, 10);
		a.findViewById(R.id.xlistview_footer_content).performClick();
		waitRows(lv, 12);
		a.findViewById(R.id.title_iv_history).performClick();
		waitText(a, R.id.hostory_money, "102.00");
		// Back on history, the tab shows the current month again from page one: ten rows, not the
		// twelve it held before.
		assertEquals(10, rows((ListView) a.findViewById(R.id.hostory_xListView)).getCount());
	}

	private static Activity withdrawScreen() {
		Activity a = Robolectric.buildActivity(MyWithdrawActivity.class).setup().get();
		waitText(a, R.id.withdraw_money_current, "101.50");
		return a;
	}

	private static void fill(Activity a, String money, String name, String card, String bank) {
		((EditText) a.findViewById(R.id.withdraw_money_apply)).setText(money);
		((EditText) a.findViewById(R.id.withdraw_name)).setText(name);
		((EditText) a.findViewById(R.id.withdraw_card)).setText(card);
		((EditText) a.findViewById(R.id.withdraw_bank)).setText(bank);
	}

	private static int month() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	private static String text(Activity a, int id) {
		View v = a.findViewById(id);
		// Returning null for a missing view lets waitText poll before the view exists instead of
		// throwing.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static void waitText(final Activity a, final int id, final String want) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return want.equals(text(a, id));
			}
		});
	}

	private static ListAdapter rows(ListView lv) {
		// Unwraps the HeaderViewListAdapter so that counts and positions exclude the header and
		// footer.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static void waitRows(final ListView lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv).getCount() == n;
			}
		});
	}

	private static String row(ListView lv, int i, int id) {
		// A new row view is built each time with no view to reuse, so it reflects the adapter's
		// current data.
		return ((TextView) rows(lv).getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static String sum(ListView lv) {
		BigDecimal s = BigDecimal.ZERO;
		for (int i = 0; i < rows(lv).getCount(); i++) {
			// BigDecimal adds exactly and keeps the two-decimal scale of the rows, so
			// toPlainString gives, for example, 102.00.
			s = s.add(new BigDecimal(row(lv, i, R.id.item_stati_money)));
		}
		return s.toPlainString();
	}
}
