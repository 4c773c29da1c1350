/*
 * Serves as the home screen after login. On creation it binds views, starts a version check
 * against the server, tags the push registration with the user id, and shows the user's details
 * and avatar. Each tile opens a detail screen. EventBus events can refresh the avatar, close the
 * screen or show the new-order dot. When the server version is higher, a dialog offers a download.
 * The apk is then fetched on a background thread into external storage and handed to the system
 * installer on the main thread. Back must be pressed twice to leave.
 */
package com.melbetor.milkorder.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.activity.detail.MyDeliveryActivity;
import com.melbetor.milkorder.activity.detail.MyMarketActivity;
import com.melbetor.milkorder.activity.detail.MyMessageActivity;
import com.melbetor.milkorder.activity.detail.MyPendingOrderActivity;
import com.melbetor.milkorder.activity.detail.MySettingActivity;
import com.melbetor.milkorder.activity.detail.MyStatisticsActivity;
import com.melbetor.milkorder.activity.detail.MyWalletActivity;
import com.melbetor.milkorder.activity.detail.MyWithdrawActivity;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseActivity;
import com.melbetor.milkorder.bean.EventBusBean;
import com.melbetor.milkorder.bean.EventBusRed;
import com.melbetor.milkorder.bean.FinshBean;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.UpDateModel;
import com.melbetor.milkorder.utils.ActivityTools;
import com.melbetor.milkorder.utils.DialogUtil;
import com.melbetor.milkorder.utils.TwoButtonAlertDialog;
import com.melbetor.milkorder.utils.VersionUtils;
import com.melbetor.milkorder.utils.imageloader.ImagerLoaderHelper;
import com.melbetor.milkorder.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private CircleImageView headportrait;
	private ImageView withdraw,setting,newOrder,point_message,point_setting;
	private LinearLayout allocationorder,totalorder,marketorder,totalstaff,mymessage,statistisc;
	private TextView name,phone,date,milknumber;
	private ProgressDialog m_progressDlg;
	/**
	 * File name used both by downFile when writing the apk and by down when opening it, so the two
	 * always point at the same file.
	 */
	private String appName="订奶啦配送员.apk";
	/**
	 * Created in appDown on the main thread before the download starts, so down() can post back to
	 * it.
	 */
	private Handler m_mainHandler;
	private TwoButtonAlertDialog updateDialog;
	DateFormat fmtDateAndTime=DateFormat.getDateTimeInstance();
	TextView dateAndTimeLabel=null;
	Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_main, null);
	}

	 @Override  
	  protected void onViewCreated(Bundle savedInstanceState) {
		setTitlebarHide(true);
		// Binds the views before initView fills them; it also starts the update request and sets
		// the push tag.
		findViewById();
		initView();
		EventBus.getDefault().register(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	private void findViewById() {
		setting=(ImageView)findViewById(R.id.main_iv_setting);
		headportrait=(CircleImageView)findViewById(R.id.main_civ_head_portrait);
		name=(TextView)findViewById(R.id.main_tv_name);
		phone=(TextView)findViewById(R.id.main_tv_phone_number);
		withdraw=(ImageView)findViewById(R.id.main_iv_withdraw);
		date=(TextView)findViewById(R.id.main_tv_date);
		milknumber=(TextView)findViewById(R.id.main_tv_milk_number);
		allocationorder=(LinearLayout)findViewById(R.id.main_ll_allocation_order);
		totalorder=(LinearLayout)findViewById(R.id.main_ll_total_order);
		marketorder=(LinearLayout)findViewById(R.id.main_ll_market_order);
		totalstaff=(LinearLayout)findViewById(R.id.main_ll_total_staff);
		mymessage=(LinearLayout)findViewById(R.id.main_ll_my_message);
		statistisc=(LinearLayout)findViewById(R.id.main_ll_my_statistisc);
		newOrder=(ImageView)findViewById(R.id.main_iv_my_new_point);
		point_message=(ImageView)findViewById(R.id.main_iv_my_message_point);
		getData();
		setJpushTag();
	}

	private void setJpushTag() {
		Set<String> set=new HashSet<String>();
        // Relies on AppGlobal already holding user info, which a successful login sets; a null
        // here would throw.
        String userId=AppGlobal.getInstance().getUserInfo().id;       
        set.add(userId);
		JPushInterface.setTags(this, set, new TagAliasCallback() {
			@Override
			public void gotResult(int statusId, String alias, Set<String> tags) {
				// A statusId of 0 means the tag was set; either way the result is only printed.
				if (statusId == 0) {
					System.out.print("设置成功");
				} else {
					System.out.print("设置失败");
				}
			}
			
		});
	}
	 
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// Request type "3" is sent to the update URL; the reply arrives in response under
		// MY_UPDATE.
		map.put("type", "3");
		loadData(map, RequestTag.MY_UPDATE);
	}
    
	private void initView() {
		SimpleDateFormat formatter  =new SimpleDateFormat ("yyyy-MM-dd");  
		String time=formatter.format(new Date());
		date.setText(time);
		phone.setText(AppGlobal.getInstance().getUserInfo().mobile);
		name.setText(AppGlobal.getInstance().getUserInfo().realname);
		// The stored avatar is a path relative to UrlConstants.SERVER.
		ImageLoader.getInstance().displayImage(UrlConstants.SERVER+AppGlobal.getInstance().getUserInfo().avatar, headportrait, 
	    		ImagerLoaderHelper.getInstance().getOptions());	
	}

	@Override
	protected void setListener() {
		headportrait.setOnClickListener(this);
		setting.setOnClickListener(this);
		withdraw.setOnClickListener(this);
		allocationorder.setOnClickListener(this);
		totalorder.setOnClickListener(this);
		marketorder.setOnClickListener(this);
		totalstaff.setOnClickListener(this);
		mymessage.setOnClickListener(this);
		statistisc.setOnClickListener(this);
	}

	/**
	 * Reloads the avatar after another screen posts EventBusBean.
	 */
	public void onEventMainThread(EventBusBean event){
		ImageLoader.getInstance().displayImage(UrlConstants.SERVER+AppGlobal.getInstance().getUserInfo().avatar, headportrait, 
	    		ImagerLoaderHelper.getInstance().getOptions());	
	}
	
	public void onEventMainThread(FinshBean event){
		finish();
	}
	
	/**
	 * Shows the new-order dot; tapping the pending-order tile hides it again.
	 */
	public void onEventMainThread(EventBusRed event){
		newOrder.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void loadData(Map<String, String> params, int tag) {
		// Every tag is sent to the UPDATE URL, since this screen makes only that request.
		HttpUtil.request(UrlConstants.UPDATE, params, tag);	
	}

	@Override
	public void response(MessageBean bean) {
		switch (bean.tag) {
		 case RequestTag.MY_UPDATE:
			 if(bean.state.equals(CommonConfig.MSG_SUCCESS)){
				 UpDateModel versionBean=(UpDateModel)bean.obj;
				 // Drops the first character of the server version string, so "v1.2.10" becomes
				 // "1.2.10".
				 String serviceversion=versionBean.list.version.substring(1);
				 String myversion=VersionUtils.getAppVersionName(this);
				 String[] my=myversion.split("\\."),service=serviceversion.split("\\.");
				 int newer=0;
				 // Compares part by part and stops at the first difference, with a missing part
				 // counted as 0. For server "1.2.10" against installed "1.2.9": 1-1=0, 2-2=0, then
				 // 10-9=1, so the server is newer. "1.3" against "1.3.0" ends at 0, so no update
				 // is offered. Each part must be a plain integer, or parseInt throws.
				 for(int i=0;newer==0&&i<Math.max(my.length,service.length);i++){
					 newer=(i<service.length?Integer.parseInt(service[i]):0)-(i<my.length?Integer.parseInt(my[i]):0);
				 }
				 if(newer>0){
                     Update(versionBean);					 
				 }
			 }
			break;
		}
	}
	
	private void Update(final UpDateModel re){
		// Cancel only closes the dialog; confirm starts the download from down_url.
		updateDialog=DialogUtil.showForTwoButton(this, "发现新版本，是否更新？",re.list.desc, "取消", "确定", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appDown(re.list.down_url);
			}
		});
	}
	
	
	private void appDown(final String filepath){
		// An empty or null URL only closes the dialog, with no download.
		if(filepath!=null&&!filepath.equals("")){
			updateDialog.dismiss();
			m_mainHandler=new Handler();
		    m_progressDlg = new ProgressDialog(this);
			m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_progressDlg.setIndeterminate(false);
			m_progressDlg.setTitle("正在下载");
			m_progressDlg.setMessage("请稍候...");
			downFile(filepath);
		}else{
			updateDialog.dismiss();
		}
		
	}
	
	private void downFile(final String url){
		if(m_progressDlg!=null){
		m_progressDlg.show();
		}
		
		// The network and file work run off the main thread; only down() returns to it through
		// m_mainHandler.
		new Thread(){
			public void run(){
				HttpClient client=new DefaultHttpClient();
				HttpGet get=new HttpGet(url);
				HttpResponse response;
				try {
					response=client.execute(get);
					HttpEntity entity=response.getEntity();
					long length=entity.getContentLength();
					// The content length is -1 when the server gives none, so setMax gets that
					// value and progress updates are skipped below.
					m_progressDlg.setMax((int)length);
					InputStream is=entity.getContent();
					FileOutputStream fileOutputStream=null;
					if(is!=null){
						System.out.println("1");
						File file=new File(Environment.getExternalStorageDirectory(),appName);
						fileOutputStream=new FileOutputStream(file);
 
						byte[] buf=new byte[1024];
						int ch=-1;
						int count=0;
						while((ch=is.read(buf))!=-1){
							fileOutputStream.write(buf,0, ch);
							count+=ch;
							// Progress advances by bytes written, up to the length set as the
							// bar's max.
							if(length>0){
								m_progressDlg.setProgress(count);
							}
						}
						is.close();
					}
					fileOutputStream.flush();
					if(fileOutputStream!=null){
						fileOutputStream.close();
					}
					// Runs only after the whole file is written and closed, so the installer sees
					// a complete apk.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					m_progressDlg.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
					m_progressDlg.dismiss();
				}
			}
		}.start();
	}
 
	// Hands the downloaded apk to the system installer on the main thread
	private void down(){
		// Posts to the handler created in appDown, so the dialog and startActivity run on the main
		// thread.
		m_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				m_progressDlg.dismiss();
				Intent intent=new Intent(Intent.ACTION_VIEW); 
				intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), appName)), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_iv_setting:
			ActivityTools.goNextActivity(this, MySettingActivity.class);
			break;
		case R.id.main_iv_withdraw:
			ActivityTools.goNextActivity(this, MyWithdrawActivity.class);
			break;
		case R.id.main_ll_allocation_order:
			// Opening the pending orders clears the new-order dot set by EventBusRed.
			if(newOrder.getVisibility()==View.VISIBLE){
				newOrder.setVisibility(View.GONE);
			}
			ActivityTools.goNextActivity(this, MyPendingOrderActivity.class);
			break;
		case R.id.main_ll_total_order:
			ActivityTools.goNextActivity(this, MyDeliveryActivity.class);
			break;
		case R.id.main_ll_total_staff:
			ActivityTools.goNextActivity(this, MyWalletActivity.class);
			break;
		case R.id.main_ll_my_message:
			// Opening messages hides the message dot.
			point_message.setVisibility(View.INVISIBLE);
			ActivityTools.goNextActivity(this, MyMessageActivity.class);
			break;
		case R.id.main_ll_my_statistisc:
			ActivityTools.goNextActivity(this, MyStatisticsActivity.class);
			break;
		case R.id.main_ll_market_order:
			ActivityTools.goNextActivity(this, MyMarketActivity.class);
			break;
		}
	}

	
	
	 /**
	  * Time of the last Back press that showed the exit hint; 0 makes the first press always show
	  * it.
	  */
	 private long exitTime = 0;   
	 
	 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {   
		    // A repeat count of 0 ignores auto-repeats from a held key. Returning true consumes
		    // the press, so Back does not close the screen by default.
		    if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) { 
		            ExitApp(); 
		            return true;   
		    }
		    return super.onKeyDown(keyCode, event);   
		}
	 
	// Back must be pressed twice within two seconds to leave
	public void ExitApp(){  
       // If Back is pressed at time t and again at t+1500 ms, the screen closes. If the second
       // press comes at t+2500, the hint shows again and the two-second window restarts.
       if((System.currentTimeMillis()-exitTime) > 2000){  
           Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                                  
           exitTime = System.currentTimeMillis();  
    } else {
        finish();  
    }
  } 
}
