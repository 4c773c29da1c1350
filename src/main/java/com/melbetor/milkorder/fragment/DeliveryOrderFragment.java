/*
 * Shows the agent's delivery list in a pull-to-refresh XListView. Loading starts in onViewCreated
 * and runs again on each pull-to-refresh. Each load posts the user id, State 1 and a token to the
 * delivery endpoint with its own Volley listeners. Codes 1 or 1001 are parsed into a PendingModel,
 * whose list goes to the adapter. response() handles the same tag for results delivered through
 * the callback that onResume registers with BaseRequest.
 */
package com.melbetor.milkorder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.MyDeliveryAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseFragment;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.model.BaseModel;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.utils.JsonUtils;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理人-配送订单-配送
 *
 * */
public class DeliveryOrderFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

	private XListView lv;
	private MyDeliveryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_delivery, null);
	}

	@Override
	public void onViewCreated(View view) {
		lv = (XListView) view.findViewById(R.id.fragment_my_delivery_xlistview);
		adapter = new MyDeliveryAdapter();
		lv.setAdapter(adapter);

		getLoadData();
	}

	private void getLoadData() {
		final Map<String, String > map = new HashMap<String, String>();
		// Needs a profile in AppGlobal, either cached in memory or saved in preferences; if
		// getUserInfo returns null, this line throws.
		map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
		map.put("State", "1");
		map.put("token", TokenUtil.getToken(""));
		// Tagged as the pending-order list so that response() recognizes the result.
		loadData(map, RequestTag.MY_DENDING_ORDER_LIST);
	}

	@Override
	public void loadData(Map<String, String> params, int tag) {
		BaseRequest.executeString(UrlConstants.MYDELIVERY, params, tag, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				int code = JsonUtils.getJsonInt(response, "code");
				// 1 和 1001 都表示有数据返回
				if (code == 1 || code == 1001) {
					PendingModel model = new Gson().fromJson(response, PendingModel.class);
					List<MyPendingOrderBean> list = model.list;

					adapter.setData(getActivity(), list);
				}
				// Runs whatever the code was, so the list never stays stuck refreshing; any other
				// code leaves the adapter's previous rows in place.
				onstop();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onstop();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}

	@Override
	public void response(MessageBean msg) {
		switch (msg.tag) {
			case RequestTag.MY_DENDING_ORDER_LIST:
				// Success is the string "0"; any other state counts as failure, and the
				// BaseModel's message is shown as a toast.
				if (msg.state.equals(CommonConfig.MSG_SUCCESS)) {

					PendingModel model = (PendingModel) msg.obj;
					List<MyPendingOrderBean> list = model.list;

					adapter.setData(getActivity(), list);
				} else {
					BaseModel obj = (BaseModel) msg.obj;
					Toast.makeText(getActivity(), obj.msg, Toast.LENGTH_SHORT).show();
				}
				onstop();
				break;

		}
	}

	@Override
	public void setClickLister() {
		// The adapter forwards item clicks, such as the phone icon, to onClick.
		adapter.setListener(this);
		lv.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.allocationorder_item_iv_phone:
				Toast.makeText(getActivity(),"电话",Toast.LENGTH_SHORT).show();
				break;
		}
	}

	private void onstop(){
		lv.stopRefresh();
		lv.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		getLoadData();
	}

	/**
	 * Does nothing; only onRefresh reloads the list.
	 */
	@Override
	public void onLoadMore() {

	}
}
