/*
 * Shows a list screen with a title bar and back button, bound to an adapter that this activity
 * creates once and never gives data or updates. The request, response and click handlers contain
 * no cases, so no request is sent from here and clicks do nothing.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.MymarketAdapter;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.view.XListView;

import java.util.Map;

public class MyMarketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only used to bind the adapter; no refresh or load-more listener is registered because
     * setListener is empty.
     */
    private XListView lv;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_market, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        lv = (XListView) findViewById(R.id.my_market_xListView);
        MymarketAdapter adapter = new MymarketAdapter(this);
        lv.setAdapter(adapter);
        setTitle();

    }

    @Override
    protected void setListener() {

    }

    /**
     * Sets the title text and places a back button that reports to onClick, which handles no view.
     */
    private void setTitle() {
        setTitle(getResources().getString(R.string.jishi), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {

        switch (tag) {
        }

    }

    @Override
    public void response(MessageBean bean) {
        switch (bean.tag) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
