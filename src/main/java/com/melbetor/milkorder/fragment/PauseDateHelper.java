/*
 * Drives the date dialogs behind an order row's pause button and sends the chosen date to one of
 * three order endpoints, using its own xUtils POST. onPauseClick records the row and the button
 * code (2 pause, 3 pick resume, 4 change resume) in shared fields. showDateDialog then opens a
 * date picker whose confirm button feeds MyDateSetListener, which builds the request. On a 1001
 * reply the reload Runnable runs. After a pause, the helper first opens a dialog offering to pick
 * a resume date, which switches the code to 3 and reopens the picker.
 */
package com.melbetor.milkorder.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.bean.BaseBean;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.bean.SendTagBean;
import com.melbetor.milkorder.utils.TimeTools;
import com.melbetor.milkorder.utils.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Pause / resume date dialogs of an order row (SuspendOrderFragment, SendIngDetailActivity).
 * reload runs after the server took a date.
 */
public class PauseDateHelper {

	private Activity activity;
	private Runnable reload;

	private DatePickerDialog dateDialog;
	/**
	 * Button code of the current flow. It picks the dialog title, whether min and max dates apply,
	 * which endpoint is called, and whether the follow-up dialog ad closes.
	 */
	public int currentButton = -1;
	/**
	 * True only between the confirm tap and the onDateSet call that tap makes, so any other call
	 * into the listener sends nothing.
	 */
	private boolean sure = false;
	private TimeTools timeUtil;
	private String currentTime;
	/**
	 * Preset date of every picker, parsed by splitting on dashes into year, month and day. It
	 * starts from getFinishTime(currentTime, 3) and later holds the last pause date that passed
	 * compareTime.
	 */
	private String pauseTime;
	private MyPendingOrderBean currentInfo;
	private AlertDialog ad;

	public PauseDateHelper(Activity activity, Runnable reload) {
		this.activity = activity;
		this.reload = reload;
		// 初始化获得当前时间与默认的暂停时间
		timeUtil = new TimeTools();
		currentTime = timeUtil.getCurrentTime();
		pauseTime = timeUtil.getFinishTime(currentTime, 3);
	}

	private Activity getActivity() {
		return activity;
	}

	private void getLoadData() {
		reload.run();
	}

	// 暂停或恢复配送时间 (the pause button's tag)
	public void onPauseClick(SendTagBean sendTagBean) {
		// Both the row and the code overwrite the previous tap's values.
		currentInfo = sendTagBean.currentInfo;
		currentButton = sendTagBean.tag;
		// Any other code updates the fields but opens no dialog.
		switch (currentButton) {
		case 2:
			// 选择暂停时间
			showDateDialog(pauseTime, "选择暂停时间");
			break;
		case 3:
			// 选择恢复时间
			showDateDialog(pauseTime, "选择恢复时间");
			break;
		case 4:
			// 修改恢复时间
			showDateDialog(pauseTime, "修改恢复时间");
			break;
		}
	}

	// 设置时间
	private void showDateDialog(String time, String msg) {
		// 解析传入的日期
		String[] timeArray = time.split("-");
		// time must be year-month-day with dashes. The month is made zero-based for
		// DatePickerDialog, so 09 becomes 8, and onDateSet adds the 1 back.
		int year = Integer.parseInt(timeArray[0]);
		int month = Integer.parseInt(timeArray[1]) - 1;
		int day = Integer.parseInt(timeArray[2]);
		MyDateSetListener listener = new MyDateSetListener();
		dateDialog = new DatePickerDialog(getActivity(), listener, year, month,
				day);
		// 自定义dialog的标题
		View customTitleView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_dialog_title, null);
		TextView tv = (TextView) customTitleView.findViewById(R.id.dialog_title);
		tv.setText(msg);
		dateDialog.setCustomTitle(customTitleView);
		// 设置日期的最大与最小日期
		if (currentButton == 2) {
			// Only a pause pick is bounded: the earliest day is the preset time and the latest is
			// the order's finish_time. finish_time is in seconds, so it is multiplied by 1000 to
			// give the milliseconds setMaxDate expects.
			long minDate = timeUtil.getLongTime(time);
			long maxDate = Long.parseLong(currentInfo.finish_time) * 1000;
			dateDialog.getDatePicker().setMinDate(minDate);
			dateDialog.getDatePicker().setMaxDate(maxDate);
		}
		dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling resets sure. For codes 3 and 4 it also closes the follow-up
						// dialog ad, if one exists, which ends the pause-then-resume sequence.
						dateDialog.cancel();
						sure = false;
						// 点击取消后若为暂停则不关闭该dialog
						if (currentButton != 2) {
							if (ad != null) {
								ad.dismiss();
							}
						}
						Log.i("tag", "this is cancle");
					}
				});
		dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// sure is set before the manual onDateSet call; that ordering is what
						// allows the call to send a request.
						sure = true;
						// this button replaces the dialog's own handler, so it hands the date on itself
						DatePicker picker = dateDialog.getDatePicker();
						listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
						// For a resume choice the follow-up dialog ad is closed too; a pause
						// choice leaves it alone.
						if (currentButton != 2) {
							if (ad != null) {
								ad.dismiss();
							}
						}
						
						Log.i("tag", "this is sure");
					}
				});
		dateDialog.show();
	}

	// 实现事件处理函数
	class MyDateSetListener implements DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			String S_month = "";
			// Example: picker month index 8 becomes 9 and is written 09, while day 15 stays 15.
			// Month and day therefore always have two digits, which matches what showDateDialog
			// parses back.
			month += 1;
			if (month < 10) {
				S_month = "0" + month;
			} else {
				S_month = month + "";
			}
			String S_day = "";
			if (day < 10) {
				S_day = "0" + day;
			} else {
				S_day = day + "";
			}
			String Selecttime = year + "-" + S_month + "-" + S_day;
			Log.i("tag", "this is MyDateSetListener" + Selecttime);
			// Calls without a confirm tap stop here. The flag is cleared before the request is
			// built, so one tap sends at most once.
			if (sure) {
				sure = false;
				RequestParams params = new RequestParams();
				params.addBodyParameter("order_id", currentInfo.id);
				if (currentButton == 2) {
					// A pause date is accepted only when timeUtil.compareTime(currentTime,
					// Selecttime) returns true. pauseTime is updated before the request goes out,
					// so later pickers open on this date whether or not the server accepts it.
					if (timeUtil.compareTime(currentTime, Selecttime)) {
						pauseTime = Selecttime;
						String url = UrlConstants.BASE_URL + "?g=MobileApi&m=Orders&a=pauseDispatch";
						params.addBodyParameter("pause_time", pauseTime);
						makeOrderToPause(url, params);
					} else {
						ToastUtil.shortToast(getActivity(), "请重新选择暂停时间");
					}

				} else if (currentButton == 3) {
					// Codes 3 and 4 send the chosen date as start_time to different endpoints;
					// neither applies the compareTime check nor the min and max bounds.
					String url = UrlConstants.BASE_URL + "?g=MobileApi&m=Orders&a=startDispatch";
					params.addBodyParameter("start_time", Selecttime);
					makeOrderToPause(url, params);
				} else if (currentButton == 4) {
					String url = UrlConstants.BASE_URL + "?g=MobileApi&m=Orders&a=upstartDispatch";
					params.addBodyParameter("start_time", Selecttime);
					makeOrderToPause(url, params);
				}
			}
		}
	}

	/**
	 * Each call builds a new HttpUtils and posts asynchronously. The callback reads currentButton
	 * when the reply arrives, not when the request was made.
	 */
	private void makeOrderToPause(String url, RequestParams params) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				BaseBean jsonOrderMessage = new Gson().fromJson(info.result, BaseBean.class);
				// 1001 is the code this handler treats as success; any other code shows the
				// server's msg and skips the reload.
				if (jsonOrderMessage.code == 1001) {
					Log.i("result", "successful");
					if (currentButton == 2) {
						// After a successful pause, the resume-offer dialog opens before the list
						// reload starts.
						showDialog();
					}
					getLoadData();
				} else {
					ToastUtil.shortToast(getActivity(), jsonOrderMessage.msg);
				}
			}
		});
	}

	/**
	 * Keeps the new dialog in ad so the later date picker's buttons can close it. tv_quit and
	 * tv_sure must be found before SetZanTingDiaLogListener wires them.
	 */
	private void showDialog() {
		Log.i("tag", "this is dialog");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_send_button, null);
		tv_quit = (TextView) view.findViewById(R.id.dialog_quit);
		tv_sure = (TextView) view.findViewById(R.id.dialog_sure);
		ad = new AlertDialog.Builder(getActivity()).setView(view).create();
		ad.show();
		SetZanTingDiaLogListener();
	}

	private TextView tv_quit;
	private TextView tv_sure;

	private void SetZanTingDiaLogListener() {
		tv_quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Declining closes only this dialog; the pause already stands and the reload has
				// already started.
				ad.cancel();

			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择恢复时间
				currentButton = 3;
				// Setting the code to 3 first leaves this picker unbounded. Its confirm sends
				// startDispatch and closes ad, and its cancel closes ad as well.
				showDateDialog(pauseTime, "选择恢复时间");
			}

		});
	}
}
