/*
 * Shows wallet totals (balance, this month, history) and a paged list of income and expense
 * records, all from one MYWALLET request. getData builds the request from the page field:
 * onRefresh resets page to 1 and onLoadMore increments it. response reads that same field to
 * decide whether to replace or append the adapter's rows. Each request shows a loading dialog that
 * response dismisses, and onstop ends both pull gestures after every wallet reply.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.MyWalletAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.bean.MyWalletBean;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.WalletModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView current;
    private TextView lately;
    private TextView cumulative;
    private XListView lv;
    private MyWalletAdapter adapter;
    /**
     * One-based page sent with each request. On page 1 the reply replaces the list; on any higher
     * page it appends.
     */
    private int page = 1;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_mywallet, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setTitle();
        current = (TextView) findViewById(R.id.my_mywallet_current_money);
        lately = (TextView) findViewById(R.id.my_mywallet_lately_money);
        cumulative = (TextView) findViewById(R.id.my_mywallet_cumulative_money);
        lv = (XListView) findViewById(R.id.my_mywallet_xListView);
        adapter = new MyWalletAdapter();
        lv.setAdapter(adapter);
        getData();
    }

    private void setTitle() {
        setTitle(getResources().getString(R.string.mywallet), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", AppGlobal.getInstance().getUserInfo().id);
        map.put("page", String.valueOf(page));
        map.put("token", TokenUtil.getToken(""));
        loadData(map, RequestTag.MY_Wallet);
    }

    @Override
    protected void setListener() {
        lv.setXListViewListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        // The loading dialog opened here is closed by DialogUtil.dismissLoadDialog at the top of
        // response.
        DialogUtil.showLoadDialog(this, false);
        switch (tag) {
            case RequestTag.MY_Wallet:
                HttpUtil.request(UrlConstants.MYWALLET, params, tag);
                break;
        }
    }

    @Override
    public void response(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        switch (bean.tag) {
            case RequestTag.MY_Wallet:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    WalletModel.WalletData data = ((WalletModel) bean.obj).data;
                    // The three totals are refreshed on every successful page, not just page 1,
                    // because each reply carries them.
                    current.setText(data.balance);
                    lately.setText(data.thisMonth);
                    cumulative.setText(data.History);
                    List<MyWalletBean> list = data.IncomeAndExpensesRecord;
                    // Ten rows count as a full page. A first page of 10 or more turns pull-to-load
                    // on, and a later page with fewer rows, say 4, turns it off because no further
                    // rows are expected.
                    if (page == 1) {
                        adapter.setData(this, list);
                        lv.setPullLoadEnable(list.size() >= 10);
                    } else {
                        adapter.addData(list);
                        if (list.size() < 10) {
                            lv.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A failed reply turns load-more off until a refresh brings back a full first
                    // page.
                    lv.setPullLoadEnable(false);
                }
                // Runs after success and failure alike, so neither the refresh nor the load-more
                // indicator keeps spinning after a reply.
                onstop();
                break;
        }
    }

    @Override
    public void onClick(View v) {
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
