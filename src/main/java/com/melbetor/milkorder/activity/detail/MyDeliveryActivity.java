/*
 * Hosts three order fragments in a swipeable pager under a row of three tab headers. onViewCreated
 * sets the title, looks up the views through findview, and gives the fragment list to the pager
 * adapter. setListener then routes header taps and page changes to this activity. A tap moves the
 * pager to the matching index, and each page change restyles the headers, so they follow both taps
 * and swipes. loadData maps one tag to an endpoint, but response handles no tag at all.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.adapter.MyDeliveryPagerAdapter;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.fragment.NewOrderFragment;
import com.melbetor.milkorder.fragment.SendIngFragment;
import com.melbetor.milkorder.fragment.SuspendOrderFragment;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的配送
 *
 */
public class MyDeliveryActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Clickable header containers; in onClick, top1, top2 and top3 select pages 0, 1 and 2.
     */
    private View top1, top2, top3;
    private TextView distribution;
    private TextView newOrder;
    private TextView stop;
    /**
     * Underlines beneath the labels. After each onPageSelected with index 0 to 2, exactly one is
     * VISIBLE. INVISIBLE rather than GONE keeps each underline's space, so the header layout does
     * not shift.
     */
    private TextView distribution_line;
    private TextView newOrder_line;
    private TextView stop_line;
    private ViewPager vp;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_my_delivery, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {

        setTitleMsg();

        // Must run before the pager is used below, because vp stays null until findview assigns
        // it.
        findview();

        SendIngFragment deliver = new SendIngFragment();
        NewOrderFragment newO = new NewOrderFragment();
        SuspendOrderFragment sus = new SuspendOrderFragment();

        List<Fragment> fragments = new ArrayList<Fragment>();
        // The order of insertion fixes the page indices: 0 is NewOrderFragment, 1 is
        // SendIngFragment and 2 is SuspendOrderFragment. Both onClick and onPageSelected depend on
        // these positions.
        fragments.add(newO);
        fragments.add(deliver);
        fragments.add(sus);
        MyDeliveryPagerAdapter adapter = new MyDeliveryPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
    }

    private void findview() {
        vp = (ViewPager) findViewById(R.id.my_delivery_viewpager);
        distribution = (TextView) findViewById(R.id.my_deliver_tv_distribution);
        distribution_line = (TextView) findViewById(R.id.my_deliver_tv_distribution_line);

        newOrder = (TextView) findViewById(R.id.my_deliver_tv_newOrder);
        newOrder_line = (TextView) findViewById(R.id.my_deliver_tv_newOrder_line);

        stop = (TextView) findViewById(R.id.my_deliver_tv_stop);
        stop_line = (TextView) findViewById(R.id.my_deliver_tv_stop_line);

        top1 = findViewById(R.id.my_delivery_layout_top1);
        top2 = findViewById(R.id.my_delivery_layout_top2);
        top3 = findViewById(R.id.my_delivery_layout_top3);
    }

    private void setTitleMsg() {
        setTitle(getResources().getString(R.string.mydelivery), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    @Override
    protected void setListener() {
        // setOnPageChangeListener holds a single listener, so calling it replaces any earlier one
        // rather than adding to it.
        vp.setOnPageChangeListener(this);
        top1.setOnClickListener(this);
        top2.setOnClickListener(this);
        top3.setOnClickListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        // Only MY_DELIVERY_LIST maps to an endpoint; any other tag sends no request.
        switch (tag) {
            case RequestTag.MY_DELIVERY_LIST:
                HttpUtil.request(UrlConstants.MYDELIVERY, params, tag);
                break;
        }
    }

    @Override
    public void response(MessageBean bean) {
        // No case is present, so every reply that reaches this activity is ignored.
        switch (bean.tag) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_delivery_layout_top1:
                vp.setCurrentItem(0);

                break;
            case R.id.my_delivery_layout_top2:
                vp.setCurrentItem(1);

                break;
            case R.id.my_delivery_layout_top3:
                vp.setCurrentItem(2);

                break;
        }
    }

    /**
     * Scroll progress is not used; only the settled page from onPageSelected drives the header
     * styling.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each case sets all three labels and underlines, so the result does not depend on the
        // previous page. For example, with i = 2, newOrder and distribution turn gray with hidden
        // lines, and stop turns blue with its line shown. Any other index leaves the headers
        // unchanged.
        switch (i) {
            case 0:
                newOrder.setTextColor(getResources().getColor(R.color.blue));
                newOrder_line.setVisibility(View.VISIBLE);
                distribution.setTextColor(getResources().getColor(R.color.gray));
                distribution_line.setVisibility(View.INVISIBLE);
                stop.setTextColor(getResources().getColor(R.color.gray));
                stop_line.setVisibility(View.INVISIBLE);
                break;
            case 1:
                newOrder.setTextColor(getResources().getColor(R.color.gray));
                newOrder_line.setVisibility(View.INVISIBLE);
                distribution.setTextColor(getResources().getColor(R.color.blue));
                distribution_line.setVisibility(View.VISIBLE);
                stop.setTextColor(getResources().getColor(R.color.gray));
                stop_line.setVisibility(View.INVISIBLE);
                break;
            case 2:
                newOrder.setTextColor(getResources().getColor(R.color.gray));
                newOrder_line.setVisibility(View.INVISIBLE);
                distribution.setTextColor(getResources().getColor(R.color.gray));
                distribution_line.setVisibility(View.INVISIBLE);
                stop.setTextColor(getResources().getColor(R.color.blue));
                stop_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Drag and settle state changes are ignored, as in onPageScrolled.
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
