/*
 * Lists the user's delivering orders for one day, chosen by the string tag from the launching
 * intent. It also handles the per-row actions that reach onClick: calling the customer, changing
 * delivery order, stopping delivery, and setting pause or resume dates. The list, sort and stop
 * requests all go through loadData and come back to response by RequestTag. A sort success reloads
 * the whole list, while a stop success removes the row locally and posts a RefrshBean. Date
 * changes are delegated to PauseDateHelper, whose reload callback is getData.
 */
package com.melbetor.milkorder.activity.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.adapter.SendIngDetailAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.bean.RefrshBean;
import com.melbetor.milkorder.bean.SendTagBean;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.fragment.PauseDateHelper;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.BaseModel;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 配送详情: one day's delivering orders (tag 1 today, 2 tomorrow, 3 the day after)
 */
public class SendIngDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView lv;
    private SendIngDetailAdapter adapter;
    /**
     * Intent extra passed unchanged as the request's tag parameter on every list load.
     */
    private String tag;
    /**
     * Row of the latest call or stop tap. The MY_START response removes this object from the
     * adapter list, so it has to be the row whose stop request is in flight.
     */
    private MyPendingOrderBean info;
    private PauseDateHelper pauseDate;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_sendingdetail, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setTitle();
        tag = getIntent().getStringExtra("tag");
        lv = (XListView) findViewById(R.id.sendingDtail_xListView);
        // The whole day's list comes in one reply, so load-more stays off and onLoadMore does
        // nothing.
        lv.setPullLoadEnable(false);
        adapter = new SendIngDetailAdapter();
        // onClick reads each tapped view's tag as a row bean or a SendTagBean, so the adapter's
        // buttons have to carry those tags.
        adapter.setListener(this);
        lv.setAdapter(adapter);
        // PauseDateHelper runs this Runnable after its server call succeeds, reloading the list so
        // changed pause or resume dates appear.
        pauseDate = new PauseDateHelper(this, new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        getData();
    }

    private void setTitle() {
        setTitle("配送详情", R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
        map.put("tag", tag);
        map.put("token", TokenUtil.getToken(""));
        loadData(map, RequestTag.MY_DENDING_ORDER_LIST);
    }

    @Override
    protected void setListener() {
        lv.setXListViewListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        DialogUtil.showLoadDialog(this, false);
        switch (tag) {
            case RequestTag.MY_DENDING_ORDER_LIST:
                HttpUtil.request(UrlConstants.MYSENDINGSQ, params, tag);
                break;
            case RequestTag.MY_SURE:
                HttpUtil.request(UrlConstants.SORT, params, tag);
                break;
            case RequestTag.MY_START:
                HttpUtil.request(UrlConstants.MYSTRAT, params, tag);
                break;
        }
    }

    @Override
    public void response(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        switch (bean.tag) {
            case RequestTag.MY_DENDING_ORDER_LIST:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    PendingModel obj = (PendingModel) bean.obj;
                    // Replaces all rows every time. Pull-to-refresh, the first load and the reload
                    // after a sort all land here.
                    adapter.setData(this, obj.list);
                }
                onstop();
                break;
            // 排序
            case RequestTag.MY_SURE:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    getData();
                } else {
                    showMsg(bean);
                }
                break;
            // 暂停配送
            case RequestTag.MY_START:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    Toast.makeText(this, "暂停成功", Toast.LENGTH_SHORT).show();
                    // List.remove(Object) drops the first element equal to info, so the row
                    // disappears without another list request.
                    adapter.getList().remove(info);
                    adapter.notifyDataSetChanged();
                    // 通知暂停列表刷新
                    EventBus.getDefault().post(new RefrshBean(""));
                } else {
                    showMsg(bean);
                }
                break;
        }
    }

    private void showMsg(MessageBean bean) {
        if (bean.obj != null) {
            Toast.makeText(this, ((BaseModel) bean.obj).msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allocationorder_item_iv_phone:
                info = (MyPendingOrderBean) v.getTag();
                // ACTION_CALL dials at once, without the dialer's confirmation step, and needs the
                // CALL_PHONE permission. The row's mobile field is used as-is after the tel:
                // prefix.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.mobile)));
                break;
            case R.id.allocationorder_item_tv_sort:
                showSortDialog((MyPendingOrderBean) v.getTag());
                break;
            case R.id.allocationorder_item_iv_set:
                // 暂停配送
                info = (MyPendingOrderBean) v.getTag();
                Map<String, String> map = new HashMap<String, String>();
                map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
                // State 3 is the value sent when the stop button is tapped; the response handler
                // treats success as the row leaving this day's list.
                map.put("State", "3");
                map.put("OrderId", info.id);
                map.put("token", TokenUtil.getToken(""));
                loadData(map, RequestTag.MY_START);
                break;
            case R.id.allocationorder_item_iv_pause:
                // 暂停或恢复配送时间
                pauseDate.onPauseClick((SendTagBean) v.getTag());
                break;
        }
    }

    // 选择该订单的配送顺序 1..count
    private void showSortDialog(final MyPendingOrderBean order) {
        // There is one choice per row currently in the adapter. With 5 rows the dialog offers 1 to
        // 5, and picking the third entry (which 2) sends sort 3.
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(i + 1);
        }
        new AlertDialog.Builder(this).setTitle("选择配送顺序")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
                        map.put("OrderId", order.id);
                        map.put("sort", String.valueOf(which + 1));
                        map.put("token", TokenUtil.getToken(""));
                        loadData(map, RequestTag.MY_SURE);
                    }
                }).show();
    }

    private void onstop() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Reloads the same day's list; response stops the pull indicator through onstop.
        getData();
    }

    @Override
    public void onLoadMore() {
    }
}
