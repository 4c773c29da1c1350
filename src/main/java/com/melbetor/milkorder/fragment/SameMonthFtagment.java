/*
 * Shows this month's income total and a paged list of income records for the signed-in user.
 * getData builds a request from the current page, and loadData shows a load dialog and sends it
 * through HttpUtil. response, matching the MY_STATISTICS_LIST tag, fills the adapter and the
 * income label. onRefresh resets page to 1 and onLoadMore increments it before calling getData
 * again, so page decides whether results replace or extend the list.
 */
package com.melbetor.milkorder.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.adapter.SameMonthAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseFragment;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.StatisticsModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SameMonthFtagment extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv;
    private SameMonthAdapter adapter;
    private TextView month;
    private int page = 1;
    private TextView money;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_samemonth, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseRequest.setIcall(this);
    }

    @Override
    public void response(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        switch (bean.tag) {
            // Tags other than the statistics list are ignored, though the load dialog has already
            // been dismissed above.
            case RequestTag.MY_STATISTICS_LIST:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    StatisticsModel stats = (StatisticsModel) bean.obj;
                    // Page 1 replaces the list and enables load-more only for ten or more records.
                    // Later pages are appended without changing load-more, except that an empty
                    // page turns it off below.
                    if (page == 1) {
                        adapter.setData(stats.data.listdata);
                        lv.setPullLoadEnable(stats.data.listdata.size() >= 10);
                    } else {
                        adapter.addData(stats.data.listdata);
                    }
                    if (stats.data.listdata.size() == 0) {
                        lv.setPullLoadEnable(false);
                    }
                    // The income total is rewritten from every successful response, so loading a
                    // later page also refreshes it.
                    money.setText(stats.data.thisMonthIncome);
                } else {
                    // A non-success state stops paging but leaves the list and income label as
                    // they were.
                    lv.setPullLoadEnable(false);
                }
                onstop();
                break;
        }
    }

    @Override
    public void loadData(Map<String,String> params, int tag) {
        DialogUtil.showLoadDialog(getActivity(), false);
        HttpUtil.request(UrlConstants.MYMonth,params, tag);
    }

    @Override
    public void setClickLister() {
        lv.setXListViewListener(this);
    }

    @Override
    public void onViewCreated(View view) {
        lv = (XListView) view.findViewById(R.id.samemonth_xListView);
        month = (TextView) view.findViewById(R.id.samemonth_month);
        money = (TextView) view.findViewById(R.id.samemonth_money);
        adapter = new SameMonthAdapter(getActivity());
        lv.setAdapter(adapter);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added: in March the call returns 2 and the
        // label shows 3.
        int monthNumber = calendar.get(Calendar.MONTH) +1;
        month.setText(monthNumber+"月份统计收入");
        getData();
    }

    private void getData() {
        Map<String,String> map=new HashMap<String, String>();
        map.put("id", AppGlobal.getInstance().getUserInfo().id);
        map.put("action", "thisMonthIncome");
        map.put("page", String.valueOf(page));
        // Here the token is derived from the action name thisMonthIncome, while the other list
        // requests pass an empty string.
        map.put("token", TokenUtil.getToken("thisMonthIncome"));
        loadData(map, RequestTag.MY_STATISTICS_LIST);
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
