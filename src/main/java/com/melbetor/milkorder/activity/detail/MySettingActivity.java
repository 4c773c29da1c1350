/*
 * Shows the signed-in user's name, mobile number and avatar from AppGlobal's user info, and
 * handles taps on four rows. Three of the rows open other screens through ActivityTools, and the
 * sign-out row asks for confirmation first. BaseActivity runs onViewCreated before setListener, so
 * the views looked up here are non-null when the listeners attach. No request is made on this
 * screen, so loadData is empty and response keeps BaseActivity's no-op.
 */
package com.melbetor.milkorder.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.activity.LoginActivity;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.bean.FinshBean;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.utils.ActivityTools;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.imageloader.ImagerLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView head;
    private TextView name;
    private TextView mobile;
    private View qrcode;
    private View history;
    private View about;
    private View out;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting, null);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.set), R.color.white);
        ImageView back = (ImageView) getLayoutInflater().inflate(R.layout.navigation_bar_backbtn, null);
        // Passing this means a back tap also goes through onClick below, and then BaseActivity's
        // setLeft finishes the screen.
        setLeft(back, this);
        head = (ImageView) findViewById(R.id.setting_head);
        name = (TextView) findViewById(R.id.setting_messsage);
        mobile = (TextView) findViewById(R.id.setting_mobile);
        qrcode = findViewById(R.id.setting_iv);
        history = findViewById(R.id.setting_layout_psls);
        about = findViewById(R.id.setting_layout_about);
        out = findViewById(R.id.setting_out);
        name.setText(AppGlobal.getInstance().getUserInfo().realname);
        mobile.setText(AppGlobal.getInstance().getUserInfo().mobile);
        // The avatar field is treated as a path after UrlConstants.SERVER, joined with no
        // separator added. Universal Image Loader then loads it into head asynchronously, using
        // the shared display options from ImagerLoaderHelper.
        ImageLoader.getInstance().displayImage(UrlConstants.SERVER + AppGlobal.getInstance().getUserInfo().avatar, head,
                ImagerLoaderHelper.getInstance().getOptions());
    }

    @Override
    protected void setListener() {
        qrcode.setOnClickListener(this);
        history.setOnClickListener(this);
        about.setOnClickListener(this);
        out.setOnClickListener(this);
    }

    @Override
    protected void loadData(Map<String, String> params, int tag) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_iv:
                ActivityTools.goNextActivity(this, MyQrcodeActivity.class);
                break;
            case R.id.setting_layout_psls:
                ActivityTools.goNextActivity(this, DeliveryHistoryActivity.class);
                break;
            case R.id.setting_layout_about:
                ActivityTools.goNextActivity(this, aboutMeActivity.class);
                break;
            case R.id.setting_out:
                // The listener given here is the only path to logout, so sign-out waits for the
                // confirming button of DialogUtil's two-button dialog.
                DialogUtil.showForTwoButton(this, "退出登录", "确定退出当前账号？", "取消", "确定", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                });
                break;
        }
    }

    /**
     * Clears the global session before anything new opens. AppGlobal is destroyed and marked
     * logged out, and a FinshBean goes out on the default EventBus to any subscribed screens. Only
     * then does the login screen start and this screen finish, so LoginActivity starts with the
     * login flag already false.
     */
    private void logout() {
        AppGlobal.getInstance().destroy();
        AppGlobal.setLogin(false);
        EventBus.getDefault().post(new FinshBean(""));
        ActivityTools.goNextActivity(this, LoginActivity.class);
        finish();
    }
}
