package com.melbetor.milkorder.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.SupDetailAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseFragment;
import com.melbetor.milkorder.bean.BaseBean;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.bean.RefrshBean;
import com.melbetor.milkorder.bean.RefrshsBean;
import com.melbetor.milkorder.bean.SendTagBean;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.model.BaseModel;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.utils.JsonUtils;
import com.melbetor.milkorder.utils.TimeTools;
import com.melbetor.milkorder.utils.ToastUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuspendOrderFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private XListView lv;
	private int page = 1;
	private SupDetailAdapter adapter;
	private MyPendingOrderBean info;

	private DatePickerDialog dateDialog;
	public int currentButton = -1;
	private boolean sure = false;
	private TimeTools timeUtil;
	private String currentTime;
	private String pauseTime;
	private MyPendingOrderBean currentInfo;
	private AlertDialog ad;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_delivery, null);
	}

	@Override
	public void onViewCreated(View view) {
		lv = ((XListView) view.findViewById(R.id.fragment_my_delivery_xlistview));
		lv.setPullLoadEnable(true);
		adapter = new SupDetailAdapter();
		lv.setAdapter(adapter);
		getLoadData();
		// 初始化获得当前时间与默认的暂停时间
		timeUtil = new TimeTools();
		currentTime = timeUtil.getCurrentTime();
		pauseTime = timeUtil.getFinishTime(currentTime, 3);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getLoadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
		map.put("State", "3");//3代表暂停
		map.put("page", String.valueOf(page));
		map.put("token", TokenUtil.getToken(""));
		loadData(map, 104);
	}

	public void onEventMainThread(RefrshBean event) {
		onRefresh();
	}

	@Override
	public void loadData(Map<String, String> params, int tag) {
		switch (tag) {
		case 104:
			BaseRequest.executeString(
					"http://203.0.113.10/index.php?g=MobileApi&m=Distribution&a=GetDistributionInfo",
					params, tag, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							String codeText = JsonUtils
									.getJsonStr(response, "code");
							int code = Integer.parseInt(codeText);
							if (code == 1 || code == 1001) {
								PendingModel model = null;
								Gson gson = new Gson();
								model = gson.fromJson(response,
										PendingModel.class);
								List<MyPendingOrderBean> list = model.list;
								if (page == 1) {
									adapter.setData(getActivity(), list);
									if (list.size() < 10)
										lv.setPullLoadEnable(false);
									else
										lv.setPullLoadEnable(true);
								} else {
									adapter.addData(list);
								}
							} else {
								lv.setPullLoadEnable(false);
							}
							onstop();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					});
			break;
		case 117:
			BaseRequest
					.executeString(
							"http://203.0.113.10/index.php?g=MobileApi&m=Distribution&a=EditDistributionPause",
							params, tag, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									System.out.println("暂停----" + response);
									String codeText = JsonUtils.getJsonStr(
											response, "code");
									int code = Integer.parseInt(codeText);
									if (code == 1 || code == 1001) {
										ToastUtil.shortToast(getActivity(),
												"恢复成功");
										adapter.getList().remove(info);// 把该条配送单从adapter里移除
										adapter.notifyDataSetChanged();
										// 通知其他界面刷新
										EventBus.getDefault().post(
												new RefrshsBean(""));
									} else {
										ToastUtil.shortToast(getActivity(),
												"恢复失败");
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError arg0) {
								}
							});
		}
	}

	@Override
	public void response(MessageBean bean) {
		switch (bean.tag) {
		case 104:
			if (bean.state.equals("0")) {
				PendingModel model = (PendingModel) bean.obj;
				List<MyPendingOrderBean> list = model.list;
				adapter.setData(getActivity(), list);
			} else {
				BaseModel obj = (BaseModel) bean.obj;
			}

			onstop();
			break;
		}
	}

	@Override
	public void setClickLister() {
		adapter.setListener(this);
		lv.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.allocationorder_item_iv_phone:
			info = (MyPendingOrderBean) v.getTag();
			Intent intent = null;
			intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + info.mobile));
			startActivity(intent);
			break;
		case R.id.allocationorder_item_iv_set:
			// 恢复配送
			set(info);
			break;
		case R.id.allocationorder_item_iv_pause:
			// 暂停或恢复配送时间
			SendTagBean sendTagBean = (SendTagBean) v.getTag();
			currentInfo = sendTagBean.currentInfo;
			currentButton = sendTagBean.tag;
			switch (currentButton) {
			case 2:
				// 选择暂停时间
				String msg1 = "选择暂停时间";
				showDateDialog(pauseTime, msg1);
				break;
			case 3:
				// 选择恢复时间
				String msg2 = "选择恢复时间";
				showDateDialog(pauseTime, msg2);
				break;
			case 4:
				// 修改恢复时间
				String msg = "修改恢复时间";
				showDateDialog(pauseTime, msg);
				break;
			}
			break;

		}

	}

	// 设置时间
	private void showDateDialog(String time, String msg) {
		// 解析传入的日期
		String[] timeArray = time.split("-");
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
			long minDate = timeUtil.getLongTime(time);
			long maxDate = Long.parseLong(currentInfo.finish_time) * 1000;
			dateDialog.getDatePicker().setMinDate(minDate);
			dateDialog.getDatePicker().setMaxDate(maxDate);
		}
		dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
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
						sure = true;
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
			if (sure) {
				sure = false;
				String order_ID = currentInfo.id;
				RequestParams params = new RequestParams();
				params.addBodyParameter("order_id", order_ID);
				if (currentButton == 2) {
					boolean back = timeUtil.compareTime(currentTime, Selecttime);
					if (back) {
						pauseTime = Selecttime;
						String url = "http://203.0.113.10/index.php?g=MobileApi&m=Orders&a=pauseDispatch";
						params.addBodyParameter("pause_time", pauseTime);
						makeOrderToPause(url, params);
					} else {
						ToastUtil.shortToast(getActivity(), "请重新选择暂停时间");
					}

				} else if (currentButton == 3) {
					String url = "http://203.0.113.10/index.php?g=MobileApi&m=Orders&a=startDispatch";
					params.addBodyParameter("start_time", Selecttime);
					makeOrderToPause(url, params);
				} else if (currentButton == 4) {
					String url = "http://203.0.113.10/index.php?g=MobileApi&m=Orders&a=upstartDispatch";
					params.addBodyParameter("start_time", Selecttime);
					makeOrderToPause(url, params);
				}
			}
		}
	}

	private void makeOrderToPause(String url, RequestParams params) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json = info.result;
				Gson gson = new Gson();
				BaseBean jsonOrderMessage = gson.fromJson(json,
						new TypeToken<BaseBean>() {
						}.getType());
				if (jsonOrderMessage.code == 1001) {
					Log.i("result", "successful");
					if (currentButton == 2) {
						showDialog();
					}
					getLoadData();
				} else {
					ToastUtil.shortToast(getActivity(), jsonOrderMessage.msg);
				}
			}
		});
	}

	private void showDialog() {
		Log.i("tag", "this is dialog");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_send_button, null);
		TextView view1 = (TextView) view.findViewById(R.id.dialog_message);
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
				ad.cancel();

			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择恢复时间
				String msg = "选择恢复时间";
				currentButton = 2;
				showDateDialog(pauseTime, msg);
			}

		});
	}

	private void onstop() {
		lv.stopRefresh();
		lv.stopLoadMore();
	}

	private void set(MyPendingOrderBean info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
		map.put("State", "1");
		map.put("OrderId", info.id);
		map.put("token", TokenUtil.getToken(""));
		loadData(map, 117);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getLoadData();
	}

	@Override
	public void onLoadMore() {
		page++;
		getLoadData();
	}
}
