/*
 * Switches a statistics screen between two tabs, each drawn as an image button over one fragment
 * container. showTab sets both images from one flag, so exactly one looks selected, and then swaps
 * in a fresh fragment. The first call comes from onViewCreated, before setListener has attached
 * any click listeners.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.fragment.HistoryFragment;
import com.melbetor.milkorder.fragment.SameMonthFtagment;

import java.util.Map;

/**
 * 我的统计: 本月 / 历史 (only the shown fragment lives, as both answer MY_STATISTICS_LIST)
 */
public class MyStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView current;
    private ImageView history;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_statustics, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setTitle("我的统计", R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
        current = (ImageView) findViewById(R.id.title_iv_current);
        history = (ImageView) findViewById(R.id.title_iv_history);
        showTab(true);
    }

    /**
     * Every call builds a new fragment, and replace() drops whichever fragment held
     * my_statistics_content, so tapping the already-selected tab rebuilds it. When isCurrent is
     * false, the current image shows its default drawable and the history image shows its selected
     * one.
     */
    private void showTab(boolean isCurrent) {
        current.setImageResource(isCurrent ? R.drawable.bt_income_current_select : R.drawable.bt_income_current_default);
        history.setImageResource(isCurrent ? R.drawable.bt_income_history_default : R.drawable.bt_income_history_select);
        Fragment fragment = isCurrent ? new SameMonthFtagment() : new HistoryFragment();
        // commit() schedules the transaction, so the new fragment attaches on a later pass of the
        // main thread rather than inside this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_statistics_content, fragment).commit();
    }

    @Override
    protected void setListener() {
        current.setOnClickListener(this);
        history.setOnClickListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_current:
                showTab(true);
                break;
            case R.id.title_iv_history:
                showTab(false);
                break;
        }
    }
}
