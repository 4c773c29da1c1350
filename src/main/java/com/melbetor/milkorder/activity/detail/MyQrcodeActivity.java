/*
 * Shows the current user's name, avatar and personal QR code image. The name and avatar come
 * directly from the stored user info in onViewCreated. The QR image is fetched by sending the user
 * id and token to MYCODE, and response loads the returned URL into the code view. No listeners or
 * click actions are set up.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.utils.imageloader.ImagerLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 */
public class MyQrcodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView name;
    private ImageView code;
    private ImageView head;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_code, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        name = (TextView) findViewById(R.id.code_name);
        code = (ImageView) findViewById(R.id.code_ivcode);
        head = (ImageView) findViewById(R.id.code_head);
        name.setText(AppGlobal.getInstance().getUserInfo().realname);
        // The avatar value is appended to UrlConstants.SERVER, whereas the QR URL in response is
        // passed to the image loader unchanged.
        ImageLoader.getInstance().displayImage(UrlConstants.SERVER + AppGlobal.getInstance().getUserInfo().avatar, head, ImagerLoaderHelper.getInstance().getOptions());
        setTitle();
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", AppGlobal.getInstance().getUserInfo().id);
        map.put("token", TokenUtil.getToken(""));
        loadData(map, RequestTag.MY_CODE);
    }

    private void setTitle() {
        setTitle("个人二维码", R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        setLeft(back, this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void response(MessageBean bean) {
        // The dialog that loadData shows is dismissed before the reply is passed to the base
        // class.
        DialogUtil.dismissLoadDialog();
        super.response(bean);
        switch (bean.tag) {
            case RequestTag.MY_CODE:
                // On success the reply object is cast to a String URL and loaded into the code
                // view; on failure the view is left as it was.
                if (bean.state.equals(CommonConfig.MSG_SUCCESS)) {
                    String url = (String) bean.obj;
                    ImageLoader.getInstance().displayImage(url, code, ImagerLoaderHelper.getInstance().getOptions());
                }
                break;
        }
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
        // Shown for the MY_CODE request and dismissed at the start of response.
        DialogUtil.showLoadDialog(this, false);
        switch (tag) {
            case RequestTag.MY_CODE:
                HttpUtil.request(UrlConstants.MYCODE, params, tag);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
