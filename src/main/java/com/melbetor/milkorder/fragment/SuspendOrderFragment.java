/*
 * Shows a paged, pull-to-refresh list of the current user's orders in state "3" and lets the user
 * call a customer, resume an order's delivery, or edit its pause dates. getLoadData builds the
 * list request from the shared page field. The list callback in loadData either replaces or
 * appends adapter data depending on page, and turns load-more off when fewer than 10 items arrive.
 * Resuming goes through set, which sends State "1"; on success the order held in info is removed
 * from the adapter and a RefrshsBean is posted. The EventBus registration made in onAttach is
 * undone in onDestroy.
 */
package com.melbetor.milkorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.adapter.SupDetailAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseFragment;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.bean.RefrshBean;
import com.melbetor.milkorder.bean.RefrshsBean;
import com.melbetor.milkorder.bean.SendTagBean;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.utils.JsonUtils;
import com.melbetor.milkorder.utils.ToastUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuspendOrderFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private XListView lv;
	/**
	 * 1-based page sent with each list request; onLoadMore increments it before requesting, and
	 * the list error callback decrements it again so the same page can be retried.
	 */
	private int page = 1;
	private SupDetailAdapter adapter;
	/**
	 * Order last tapped for calling or resuming; the MY_START success callback removes whatever
	 * this holds at that moment, so tapping another item first changes which row disappears.
	 */
	private MyPendingOrderBean info;
	private PauseDateHelper pauseDate;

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
		lv = (XListView) view.findViewById(R.id.fragment_my_delivery_xlistview);
		lv.setPullLoadEnable(true);
		adapter = new SupDetailAdapter();
		lv.setAdapter(adapter);
		page = 1;
		getLoadData();
		// The runnable reloads with whatever page is current, so the list is replaced only when
		// page is 1 and appended to otherwise.
		pauseDate = new PauseDateHelper(getActivity(), new Runnable() {
			@Override
			public void run() {
				getLoadData();
			}
		});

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
		loadData(map, RequestTag.MY_DENDING_ORDER_LIST);
	}

	/**
	 * EventBus calls this on the main thread, so the reload can touch the list views directly; it
	 * always restarts from page 1.
	 */
	public void onEventMainThread(RefrshBean event) {
		onRefresh();
	}

	@Override
	public void loadData(Map<String, String> params, int tag) {
		switch (tag) {
		case RequestTag.MY_DENDING_ORDER_LIST:
			BaseRequest.executeString(
					UrlConstants.MYDELIVERY,
					params, tag, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							int code = JsonUtils
									.getJsonInt(response, "code");
							// Codes 1 and 1001 both count as success; any other code only turns
							// load-more off and leaves the current rows.
							if (code == 1 || code == 1001) {
								Gson gson = new Gson();
								PendingModel model = gson.fromJson(response,
										PendingModel.class);
								List<MyPendingOrderBean> list = model.list;
								// Example: page 1 returning 7 items replaces the list and hides
								// load-more, while page 3 returning 10 items appends and keeps it
								// on, since a full page may mean more exist.
								if (page == 1) {
									adapter.setData(getActivity(), list);
									if (list.size() < 10)
										lv.setPullLoadEnable(false);
									else
										lv.setPullLoadEnable(true);
								} else {
									adapter.addData(list);
									lv.setPullLoadEnable(list.size() >= 10);
								}
							} else {
								lv.setPullLoadEnable(false);
							}
							// Stops both the refresh and load-more indicators, because either
							// gesture may have started this request.
							onstop();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Undo the increment from onLoadMore; a failed first page keeps page
							// at 1.
							if (page > 1) {
								page--;
							}
							onstop();
						}
					});
			break;
		case RequestTag.MY_START:
			BaseRequest
					.executeString(
							UrlConstants.MYSTRAT,
							params, tag, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									System.out.println("暂停----" + response);
									int code = JsonUtils.getJsonInt(
											response, "code");
									if (code == 1 || code == 1001) {
										ToastUtil.shortToast(getActivity(),
												"恢复成功");
										// Removal matches the bean object taken from the tapped
										// view's tag.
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
									ToastUtil.shortToast(getActivity(), "恢复失败");
								}
							});
		}
	}

	/**
	 * Replaces the adapter data for any page and leaves load-more unchanged, unlike the callback
	 * in loadData.
	 */
	@Override
	public void response(MessageBean bean) {
		switch (bean.tag) {
		case RequestTag.MY_DENDING_ORDER_LIST:
			if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
				PendingModel model = (PendingModel) bean.obj;
				List<MyPendingOrderBean> list = model.list;
				adapter.setData(getActivity(), list);
			}

			onstop();
			break;
		}
	}

	@Override
	public void setClickLister() {
		// Each adapter button carries its bean in the view tag, which onClick casts according to
		// the button id.
		adapter.setListener(this);
		lv.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.allocationorder_item_iv_phone:
			info = (MyPendingOrderBean) v.getTag();
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + info.mobile));
			startActivity(intent);
			break;
		case R.id.allocationorder_item_iv_set:
			// 恢复配送
			info = (MyPendingOrderBean) v.getTag();
			set(info);
			break;
		case R.id.allocationorder_item_iv_pause:
			// 暂停或恢复配送时间
			pauseDate.onPauseClick((SendTagBean) v.getTag());
			break;

		}

	}

	/**
	 * Called after every list response or failure so the pull indicators never stay spinning.
	 */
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
		loadData(map, RequestTag.MY_START);
	}

	@Override
	public void onRefresh() {
		// Resetting page first makes the list callback replace the rows instead of appending.
		page = 1;
		getLoadData();
	}

	@Override
	public void onLoadMore() {
		page++;
		getLoadData();
	}
}
