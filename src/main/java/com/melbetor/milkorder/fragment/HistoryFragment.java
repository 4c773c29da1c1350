/*
 * Shows the agent's monthly income history: a paged list of earnings rows, the month's total
 * income and a year-month picker. onCreate fills Year and Month from the current date and sends
 * the first request. getdata builds the parameters from those fields and from page, and loadData
 * shows a loading dialog and sends them through HttpUtil. Results arrive in response() through the
 * callback that onResume registers with BaseRequest. response() replaces or appends rows depending
 * on page and switches pull-to-load on or off. It relies on lv, adapter and money, which
 * onViewCreated assigns.
 */
package com.melbetor.milkorder.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.SameMonthAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseFragment;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.StatisticsModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.TimePopupWindow;
import com.melbetor.milkorder.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HistoryFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener {

    private XListView lv;
    private TextView time;
    private TextView month;
    private TextView money;
    private SameMonthAdapter adapter;
    private View selectTime;

    /**
     * Year and Month hold the month being viewed; page is the 1-based page number sent as the page
     * parameter.
     */
    private String Year;
    private String Month;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hostory, null);
    }


    /**
     * 获得当前年月
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added: March gives 2 + 1 = 3, sent as "3" with no
        // leading zero.
        int month = calendar.get(Calendar.MONTH) + 1;
        Year = String.valueOf(year);
        Month = String.valueOf(month);
        getdata(Year, Month);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseRequest.setIcall(this);
    }

    @Override
    public void response(MessageBean msg) {
        // Dismisses the dialog that loadData opened before the tag is checked.
        DialogUtil.dismissLoadDialog();
        switch (msg.tag) {

            case RequestTag.MY_STATISTICS_LIST:
                if (msg.state.equals(CommonConfig.MSG_SUCCESS)) {
                    StatisticsModel obj = (StatisticsModel) msg.obj;
                    // Page 1 replaces the list and later pages append to it. A first page with
                    // fewer than 10 rows, such as 7, disables pull-to-load; 10 or more rows leaves
                    // it enabled.
                    if (page == 1) {
                        adapter.setData(obj.data.listdata);
                        if (obj.data.listdata.size() < 10) {
                            lv.setPullLoadEnable(false);
                        } else {
                            lv.setPullLoadEnable(true);
                        }
                    } else {
                        adapter.addData(obj.data.listdata);
                    }
                    // An empty page, such as page 3 returning 0 rows, also turns pull-to-load off,
                    // which ends paging.
                    if (obj.data.listdata.size() == 0) {
                        lv.setPullLoadEnable(false);
                    }
                    money.setText(obj.data.thisMonthIncome);
                } else {
                    // On failure, pull-to-load is turned off so that onLoadMore cannot keep
                    // advancing page.
                    lv.setPullLoadEnable(false);
                }
                // Runs for both success and failure, so the list's refresh and load-more
                // indicators stop.
                onstop();
                break;

        }
    }

    @Override
    public void loadData(Map<String, String> params, int tag) {
        // The dialog is dismissed in response(); HttpUtil.request is given the tag that response()
        // switches on.
        DialogUtil.showLoadDialog(getActivity(), false);
        HttpUtil.request(UrlConstants.MYMonth, params, tag);
    }


    @Override
    public void setClickLister() {
        selectTime.setOnClickListener(this);
        lv.setXListViewListener(this);
    }

    @Override
    public void onViewCreated(View view) {
        lv = (XListView) view.findViewById(R.id.hostory_xListView);

        selectTime = view.findViewById(R.id.hostory_select_time);

        time = (TextView) view.findViewById(R.id.hostory_time);
        month = (TextView) view.findViewById(R.id.hostory_month);
        money = (TextView) view.findViewById(R.id.hostory_money);

        // The header text comes from a fresh Calendar reading, set apart from the Year and Month
        // fields that onCreate fills.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        HistoryFragment.this.month.setText(month + "月份统计收入");
        time.setText(year + "年" + month + "月");
        adapter = new SameMonthAdapter(getActivity());
        lv.setAdapter(adapter);

    }

    /**
     * 获取数据
     *
     * @param year
     * @param month
     */
    private void getdata(String year, String month) {
        final Map<String, String> map = new HashMap<String, String>();
        // Needs a stored profile; if getUserInfo returns null, this line throws.
        map.put("id", AppGlobal.getInstance().getUserInfo().id);
        map.put("action", "queryYearMonth");//动作
        map.put("year", year);
        map.put("month", month);
        // Sends the current page field, so callers must set page before calling.
        map.put("page", String.valueOf(page));

        // The token is built from the same action name that is sent as the action parameter.
        map.put("token", TokenUtil.getToken("queryYearMonth"));
        loadData(map, RequestTag.MY_STATISTICS_LIST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hostory_select_time:// 日历
                TimePopupWindow pwTime = new TimePopupWindow(getActivity(),
                        TimePopupWindow.Type.YEAR_MONTH);
                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        time.setText(setTime(date));
                        // Stores the picked month and resets to page 1, so that onRefresh and
                        // onLoadMore reuse the new selection.
                        Year = getyear(date);
                        Month = getmonth(date);
                        page = 1;
                        getdata(getyear(date), getmonth(date));
                        month.setText(getmonth(date) + "月份统计收入");
                    }
                });
                pwTime.showAtLocation(time, Gravity.CENTER, 0, 0, new Date());
                pwTime.setOutsideTouchable(false);
                final WindowManager.LayoutParams params = getActivity()
                        .getWindow().getAttributes();
                // Dims the activity window while the picker is open; the dismiss listener sets
                // alpha back to 1.
                params.alpha = 0.5f;
                getActivity().getWindow().setAttributes(params);
                pwTime.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        params.alpha = 1f;
                        getActivity().getWindow().setAttributes(params);

                    }
                });
                break;
        }
    }

    /**
     * 转换为年和月
     */
    public static String setTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    public static String getyear(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    /**
     * Returns two digits, so March gives "03", unlike the "3" that onCreate sends.
     */
    public static String getmonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(date);
    }


    private void onstop() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so that response() replaces the rows instead of appending them.
        page = 1;
        getdata(Year, Month);
    }

    @Override
    public void onLoadMore() {
        // Advances page before the request, for example from 1 to 2; response() then appends,
        // because page is no longer 1.
        page++;
        getdata(Year, Month);
    }

}
