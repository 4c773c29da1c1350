/*
 * Shows a paged list of orders fetched from the delivery endpoint with State 1, with
 * pull-to-refresh, pull-up for more, and a phone icon that calls the customer. The page field
 * drives the flow: onViewCreated and onRefresh reset it to 1, onLoadMore increments it, and
 * getLoadData sends it. The response callback then replaces or appends adapter data depending on
 * whether page is 1. Both callbacks dismiss the load dialog and end the list's refresh or
 * load-more animation through onstop.
 */
package com.melbetor.milkorder.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.adapter.MyDeliveryAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseFragment;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.JsonUtils;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrderFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener{



    private XListView lv;
    /**
     * One-based page number sent with each request. The error callback steps it back after a
     * failed load-more, so the next pull asks for the same page again.
     */
    private int page=1;

    private MyDeliveryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_delivery, null);
    }

    @Override
    public void onViewCreated(View view) {
        lv = (XListView) view.findViewById(R.id.fragment_my_delivery_xlistview);
        adapter = new MyDeliveryAdapter();
        lv.setPullLoadEnable(true);
        lv.setAdapter(adapter);
        page = 1;
        getLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseRequest.setIcall(this);
    }

    /**
     * Builds the request from the signed-in user's id, a fixed State of "1", the current page and
     * a token. It then hands the request to loadData under the pending-order tag.
     */
    private void getLoadData(){
        Map<String,String> map=new HashMap<String, String>();
        map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
        map.put("State", "1");
        map.put("page", String.valueOf(page));
        map.put("token", TokenUtil.getToken(""));
        loadData(map, RequestTag.MY_DENDING_ORDER_LIST);
    }

    @Override
    public void loadData(Map<String, String> params, int tag) {
        DialogUtil.showLoadDialog(getActivity(), false);
        BaseRequest.executeString(UrlConstants.MYDELIVERY,
                params, tag, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        DialogUtil.dismissLoadDialog();
                        int code=JsonUtils.getJsonInt(response, "code");
                        // Codes 1 and 1001 both count as success. Any other code turns off
                        // load-more, which stops further paging.
                        if (code == 1||code==1001) {
                            Gson gson = new Gson();
                            PendingModel model =gson.fromJson(response, PendingModel.class);
                            List<MyPendingOrderBean> orders = model.list;
                            // Page 1 replaces the adapter contents and later pages append.
                            // Load-more stays on only when a response holds at least ten orders:
                            // for example, a second page of seven orders is appended and paging
                            // stops.
                            if (page == 1) {
                                adapter.setData(getActivity(), orders);
                                lv.setPullLoadEnable(orders.size() >= 10);

                            } else {
                                adapter.addData(orders);
                                lv.setPullLoadEnable(orders.size() >= 10);
                            }
                        }else {
                            lv.setPullLoadEnable(false);
                        }
                        onstop();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtil.dismissLoadDialog();
                        // Only later pages are rolled back, so page never drops below 1 and a
                        // failed first load or refresh retries page 1.
                        if (page > 1) {
                            page--;
                        }
                        onstop();
                    }
                });
    }

    @Override
    public void response(MessageBean bean) {

    }

    @Override
    public void setClickLister() {
        adapter.setListener(this);
        lv.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is cast to the row's MyPendingOrderBean, and its mobile number
        // forms the tel: URI.
        MyPendingOrderBean info = (MyPendingOrderBean) v
                .getTag();
        switch (v.getId()) {
            case R.id.allocationorder_item_iv_phone:
                // ACTION_CALL places the call at once rather than opening the dialer, which needs
                // the CALL_PHONE permission on Android.
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:"
                        + info.mobile));
                startActivity(intent);
                break;
        }
    }


    /**
     * Stops both indicators, because one callback serves both refresh and load-more.
     */
    private void onstop() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        page=1;
        getLoadData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getLoadData();
    }









}
