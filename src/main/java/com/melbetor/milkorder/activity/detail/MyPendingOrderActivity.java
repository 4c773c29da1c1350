/*
 * Lists the user's pending orders in a paged list and lets the user call a customer, accept an
 * order or decline it. The list request and the row buttons both go through loadData, which picks
 * the endpoint by tag. response handles the list tag by replacing or appending rows, and the
 * confirm tag by removing the row that was acted on. The info field carries that row's bean from
 * onClick to the confirm reply, so the row removed is the one behind the most recent click.
 */
package com.melbetor.milkorder.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.adapter.MyPendingOrderAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.bean.MyPendingOrderBean;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.BaseModel;
import com.melbetor.milkorder.model.PendingModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待处理订单
 */
public class MyPendingOrderActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView listview;

    private List<MyPendingOrderBean> list;
    private MyPendingOrderAdapter adapter;
    /**
     * 1-based page counter: onRefresh resets it, onLoadMore increments it, and response branches
     * on it.
     */
    private int page = 1;
    /**
     * Bean from the tag of the last clicked view. The MY_SURE reply removes this object from the
     * adapter's list, so it must still refer to the accepted or declined row when the reply
     * arrives.
     */
    private MyPendingOrderBean info;
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_pendingorder, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        listview = (XListView) findViewById(R.id.my_pendingorder_xListView);
        adapter = new MyPendingOrderAdapter();
        // The row's phone, accept and decline buttons call back into onClick through this
        // listener.
        adapter.setListener(this);
        listview.setAdapter(adapter);
        getLoadData();
        setTitle();
    }

    private void setTitle() {
        setTitle(getResources().getString(R.string.neworder), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    private void getLoadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
        // The list request always sends State 1; onClick reuses the same key to send the accept or
        // decline choice.
        map.put("State", "1");
        map.put("page", String.valueOf(page));
        map.put("token", TokenUtil.getToken(""));
        loadData(map, RequestTag.MY_DENDING_ORDER_LIST);
    }

    @Override
    protected void setListener() {
        listview.setXListViewListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        DialogUtil.showLoadDialog(this,false);
        switch (tag) {
            case RequestTag.MY_DENDING_ORDER_LIST:
                // The list is fetched from the MYDELIVERY endpoint, while accept and decline both
                // go to MYSURE.
                HttpUtil.request(UrlConstants.MYDELIVERY, params, tag);
                break;

            case RequestTag.MY_SURE:

                HttpUtil.request(UrlConstants.MYSURE, params, tag);
                break;
        }
    }

    @Override
    public void response(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        switch (bean.tag) {
            case RequestTag.MY_DENDING_ORDER_LIST:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    List<MyPendingOrderBean> list = ((PendingModel) bean.obj).list;
                    //用来控制ListView的上啦加载
                    if (page == 1) {
                        adapter.setData(this, list);
                        // Enabled only for a full page: 10 rows keeps pulling on, 6 turns it off.
                        listview.setPullLoadEnable(list.size() >= 10);
                    } else {
                        adapter.addData(list);
                        listview.setPullLoadEnable(list.size() >= 10);
                    }

                } else {
                    // On failure the reply object is read as a BaseModel, and its msg is shown in
                    // a toast.
                    BaseModel obj = (BaseModel) bean.obj;
                    Toast.makeText(this,obj.msg,Toast.LENGTH_SHORT).show();
                    listview.setPullLoadEnable(false);
                }
                // Stops both the refresh and the load-more animation after every list reply.
                onstop();

                break;

            case RequestTag.MY_SURE:
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
                    // Removal uses the info object, so it must be the same instance held in the
                    // adapter's list; the list is not fetched again afterwards.
                    adapter.getList().remove(info);
                    adapter.notifyDataSetChanged();
                }else{
                    // A failed accept or decline leaves the row in place and only shows the
                    // server's message.
                    BaseModel model = (BaseModel)bean.obj;
                    Toast.makeText(this,model.msg,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id is checked, so every click overwrites info.
        info = (MyPendingOrderBean) v.getTag();
        switch (v.getId()) {
//            待处理订单（分配页面）拨打电话
            case R.id.allocationorder_item_iv_phone:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+info.mobile));
                startActivity(intent);
                Toast.makeText(this, "电话", Toast.LENGTH_SHORT).show();
                break;

                //同意
            case R.id.allocation_order_item_iv_allocation_sure:
                // Accept sends State 1 with the row's order id. The decline button below sends
                // State 2 to the same endpoint under the same tag, so response handles both the
                // same way and removes the row on success.
                Map<String,String> map = new HashMap<String, String>();
                map.put("UserId",AppGlobal.getInstance().getUserInfo().id);
                map.put("State","1");
                map.put("OrderId",info.id);
                map.put("token",TokenUtil.getToken(""));
                loadData(map, RequestTag.MY_SURE);
                break;
            case R.id.allocation_order_item_iv_allocation_no:
                Map<String,String> map1 = new HashMap<String, String>();
                map1.put("UserId",AppGlobal.getInstance().getUserInfo().id);
                map1.put("State","2");
                map1.put("OrderId",info.id);
                map1.put("token",TokenUtil.getToken(""));
                loadData(map1,RequestTag.MY_SURE);
                break;

        }
    }


    //    下拉刷新和上拉加载结束
    private void onstop() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getLoadData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getLoadData();
    }
}
