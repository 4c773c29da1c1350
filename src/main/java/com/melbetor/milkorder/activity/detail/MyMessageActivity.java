/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. getData sends the
 * user id, page and token under the MY_MESSAGE tag. response replaces the rows for page 1, appends
 * them for later pages, and stops both list animations after every reply. The page field is
 * shared: the pull callbacks change it and response reads it.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.adapter.MyMessageAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.MessageModel;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
    private XListView lv;
    /**
     * Pages start at 1; onRefresh resets the counter to 1, and onLoadMore adds 1 before
     * requesting.
     */
    private int page=1;
    private MyMessageAdapter adapter;
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_message, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setTitle();
        lv =(XListView) findViewById(R.id.my_message_xListView);
        adapter = new MyMessageAdapter(this);
        lv.setAdapter(adapter);
        // Requests the first page; later requests come from the list once setListener has
        // registered this activity.
        getData();
    }

    private void getData() {
        Map<String ,String > map = new HashMap<>();
        map.put("UserId",AppGlobal.getInstance().getUserInfo().id);
        map.put("page",String.valueOf(page));
        map.put("token",TokenUtil.getToken(""));
        loadData(map,RequestTag.MY_MESSAGE);

    }

    private void setTitle() {
        setTitle(getResources().getString(R.string.mymessage), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    @Override
    protected void setListener() {
        lv.setXListViewListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        DialogUtil.showLoadDialog(this,false);
        switch (tag) {
            case RequestTag.MY_MESSAGE:
                HttpUtil.request(UrlConstants.MYMESSAGE, params, tag);
                break;
        }
    }

    @Override
    public void response(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        switch (bean.tag) {
            case RequestTag.MY_MESSAGE:
                if(bean.state.equals(CommonConfig.MSG_SUCCESS)){
                    MessageModel obj = (MessageModel)bean.obj;
                    // Both branches set load-more from the size of the page just received. For
                    // example, 10 rows keeps it on and 3 rows turns it off, so a later full page
                    // can switch it back on.
                    if(page ==1){
                        adapter.setData(obj.list);
                        lv.setPullLoadEnable(obj.list.size()>=10);
                    }else{
                        adapter.addData(obj.list);
                        lv.setPullLoadEnable(obj.list.size()>=10);
                    }
                }else{
                    // A failed reply disables further pages until a later successful reply returns
                    // at least 10 rows.
                    lv.setPullLoadEnable(false);
                }
                // Runs on success and on failure, so neither spinner is left running.
                onstop();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void onstop() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        page=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
