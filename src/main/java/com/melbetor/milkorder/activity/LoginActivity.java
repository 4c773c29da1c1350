/*
 * Signs a user in with a phone number and a one-time captcha. Tapping the code button checks that
 * the number has CommonConfig.PHONE_LENGTH characters, starts a 60-second countdown and requests a
 * captcha. A successful reply stores the captcha bean and the user id. Tapping login checks both
 * fields against that stored captcha and sends the mobile, id, code and a token. Both requests go
 * out through loadData, which shows a loading dialog, and come back through response, which closes
 * it and branches on the request tag.
 */
package com.melbetor.milkorder.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.bean.AuthcodeBean;
import com.melbetor.milkorder.bean.UserInfo;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.utils.ActivityTools;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener { 
	private EditText phone,authcode;
	/**
	 * Set back to false when the countdown runs out; a new captcha request is only sent while it
	 * is false.
	 */
	private boolean isrun=false;
	private ImageView achievecode;
	private TextView achievetime;
	/**
	 * Seconds left before the code button reappears; reset to 60 on each captcha request.
	 */
	private int Countdown=60;
	private Handler handler = new Handler();
	// Ticks the captcha countdown once per second until it runs out
	Runnable runnable = new Runnable() {       
        public void run() {
        	Countdown--;
        	// The text runs 59, 58, … 0, and on the next tick the count reaches -1 and the button
        	// comes back, so the wait is about 61 seconds.
        	if(Countdown<0){
        		isrun=false;
        		 achievecode.setVisibility(View.VISIBLE);
        		 achievetime.setVisibility(View.GONE);
        	}else{
        		achievetime.setText(Countdown+"");
        		// Reposts itself each second; onDestroy removes it so no tick touches the views
        		// after the screen is gone.
        		handler.postDelayed(runnable, 1000); 
        	}
        }
    }; 
    private CharSequence temp;
    private ImageView login;
    private AuthcodeBean auth;
    private String userId;
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_login, null);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		setTitle("登录");
		phone=(EditText)findViewById(R.id.login_et_phone_number);
		authcode=(EditText)findViewById(R.id.login_et_auth_code);
		achievecode=(ImageView)findViewById(R.id.login_iv_achieve_code);
		achievetime=(TextView)findViewById(R.id.login_tv_achieve_code_timer);
		login=(ImageView)findViewById(R.id.login_iv);
		UserInfo.Data info=AppGlobal.getInstance().getUserInfo();
		// Prefills the number from user info already held in AppGlobal, so a returning user only
		// needs a new code.
		if(info!=null){
	       phone.setText(info.mobile);
		   // Puts the cursor at index PHONE_LENGTH, the end of a full-length number.
		   phone.setSelection(CommonConfig.PHONE_LENGTH);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void setListener() {
		achievecode.setOnClickListener(this);
		login.setOnClickListener(this);  
	}

	@Override
	protected void loadData(Map<String, String> params, int tag) {
		 DialogUtil.showLoadDialog(this, false);
		// Both tags post to the same LOGIN URL; the "action" parameter ("captcha" or "submit")
		// tells the server which request it is.
		switch(tag){
		case RequestTag.TAG_LOGIN:
			HttpUtil.request(UrlConstants.LOGIN, params, tag);
			break;
		case RequestTag.TAG_ACHIVE_CAPTCHA:
			HttpUtil.request(UrlConstants.LOGIN, params, tag);
			break;
		}
		
	}

	@Override
	public void response(MessageBean bean) {
		 // Closes the dialog opened in loadData before branching, so it closes on failure too.
		 DialogUtil.dismissLoadDialog();
		 switch(bean.tag){
		case RequestTag.TAG_LOGIN:
			if(CommonConfig.MSG_SUCCESS.equals(bean.state)){
				UserInfo info=(UserInfo)bean.obj;
				AppGlobal appGlobal=AppGlobal.getInstance();
				// Stores the user data globally, where MainActivity reads the id, name, mobile and
				// avatar.
				appGlobal.setUserInfo(info.data);
				AppGlobal.setLogin(true);
				ActivityTools.goNextActivity(this, MainActivity.class);
				// Finishing keeps Back on the main screen from returning here.
				finish();
			}else{
				Toast.makeText(this, "没有注册！！", Toast.LENGTH_SHORT).show();
			}
			break;
		case RequestTag.TAG_ACHIVE_CAPTCHA:
			if(CommonConfig.MSG_SUCCESS.equals(bean.state)){
				auth=(AuthcodeBean)bean.obj;
				// Kept for the "id" field of the later login request; it stays null until a
				// captcha reply succeeds.
				userId=auth.data.id;
			}else{
				Toast.makeText(this, "未注册或未知原因", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_iv_achieve_code:
			// The untrimmed text must be exactly PHONE_LENGTH characters long.
			if(phone!=null&&phone.getText().toString().length()==CommonConfig.PHONE_LENGTH){
				if(!isrun){
					Countdown=60;
					achievetime.setText("60");
				// The countdown starts before the request is sent, whether or not the captcha
				// request succeeds.
				handler.postDelayed(runnable, 1000); 
				achievecode.setVisibility(View.GONE);
				achievetime.setVisibility(View.VISIBLE);
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", phone.getText().toString().trim());
				map.put("action", "captcha");
				// The token is derived from the action name, so each action carries its own token.
				map.put("token",TokenUtil.getToken("captcha"));
				loadData(map, RequestTag.TAG_ACHIVE_CAPTCHA);
				}else{
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
		break;
		case R.id.login_iv:
			String mobile=phone.getText().toString().trim();
			String authco=authcode.getText().toString().trim();
			if (mobile == null || "".equals(mobile)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (authco == null || "".equals(authco)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Login needs a captcha reply stored in auth. The trimmed input must then equal its
			// captcha exactly, with case counted, or no request is sent.
			if(auth!=null&&auth.data.captcha!=null){
			if (!authco.equals(auth.data.captcha)) {
				Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			}else{
				Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", mobile);
			map.put("id", userId);
			map.put("captcha", authco);
			map.put("action", "submit");
			map.put("token",TokenUtil.getToken("submit"));
			loadData(map, RequestTag.TAG_LOGIN);
			break;
		}
	}
    
}
