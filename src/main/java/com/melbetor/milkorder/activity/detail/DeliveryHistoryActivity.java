/*
 * Shows a paged list of the current user's delivery records and lets the user call the customer on
 * a row. onViewCreated sets up the list and requests page 1. onRefresh and onLoadMore change the
 * shared page counter and then call getData, which sends the user id, page and token through
 * loadData. The reply comes back to response, which replaces or appends adapter rows and decides
 * whether more pages may be pulled.
 */
package com.melbetor.milkorder.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.SendHistoryAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送记录
 */
public class DeliveryHistoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView lv;
    private SendHistoryAdapter adapter;
    /**
     * 1-based page counter: onRefresh resets it, onLoadMore increments it before fetching, and
     * response reads it to choose between replacing and appending rows.
     */
    private int page = 1;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_sendhistory, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.sendhistory), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
        lv = (XListView) findViewById(R.id.sendhostory_xListView);
        adapter = new SendHistoryAdapter();
        // The adapter gets this activity as its click listener, so each row's phone icon reaches
        // onClick.
        adapter.setListener(this);
        lv.setAdapter(adapter);
        // Only the first page is requested here; later pages come from the list's pull callbacks
        // once setListener has registered them.
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
        map.put("page", String.valueOf(page));
        map.put("token", TokenUtil.getToken(""));
        loadData(map, RequestTag.MY_HOSTORT);
    }

    @Override
    protected void setListener() {
        lv.setXListViewListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        DialogUtil.showLoadDialog(this, false);
        switch (tag) {
            case RequestTag.MY_HOSTORT:
                HttpUtil.request(UrlConstants.MYHOSTORY, params, tag);
                break;
        }
    }

    @Override
    public void response(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        switch (bean.tag) {
            case RequestTag.MY_HOSTORT:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    List<MyPendingOrderBean> list = ((PendingModel) bean.obj).list;
                    // Page 1 replaces the rows, so a refresh discards earlier pages. Loading more
                    // stays enabled only after a full page: 10 rows enables it, 7 disables it.
                    if (page == 1) {
                        adapter.setData(this, list);
                        lv.setPullLoadEnable(list.size() >= 10);
                    } else {
                        adapter.addData(list);
                        // For later pages loading is only ever switched off here, never back on,
                        // so a short page of 4 rows ends paging until a refresh returns a full
                        // first page.
                        if (list.size() < 10) {
                            lv.setPullLoadEnable(false);
                        }
                    }
                } else {
                    lv.setPullLoadEnable(false);
                }
                // Stops both the refresh and the load-more animation after success or failure,
                // whichever gesture started the request.
                onstop();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allocationorder_item_iv_phone:
                // The row's bean is read from the icon's tag, and its mobile number goes unchanged
                // into a tel: URI with ACTION_CALL.
                MyPendingOrderBean info = (MyPendingOrderBean) v.getTag();
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.mobile)));
                break;
        }
    }

    private void onstop() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
