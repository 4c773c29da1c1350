/*
 * Holds the signed-in agent's profile and login flag for the whole app. The profile is cached in a
 * static field and persisted through SharedPreferencesUtils. The login flag is read and written
 * only in preferences, under the key "login".
 */
package com.melbetor.milkorder.base;

import com.melbetor.milkorder.bean.UserInfo;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.utils.FileUtil;
import com.melbetor.milkorder.utils.SharePreferencesKey;
import com.melbetor.milkorder.utils.SharedPreferencesUtils;

/**
 * 全局变量
 */
public class AppGlobal {

	private static AppGlobal instance = null;

	public static UserInfo.Data userInfo;
	//"true"表示已登陆，“false”表示未登陆
	public static boolean isLogin = false;

	private AppGlobal() {

	}

	public static AppGlobal getInstance() {
		if (instance == null) {
			instance = new AppGlobal();
		}
		return instance;
	}

	public void destroy() {
		userInfo = null;
		FileUtil.deleteFile(CommonConfig.CONTEXT.getFilesDir() + "/my.txt");
	}

	public UserInfo.Data getUserInfo() {
		if(userInfo == null){
			// After destroy() nulls the cache, the next call reads the saved copy back from
			// preferences, since destroy() does not remove it.
			userInfo = (UserInfo.Data) SharedPreferencesUtils.getObject(MyApplication.context, SharePreferencesKey.USERINFO);
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo.Data userinfo) {
		userInfo = userinfo;
		SharedPreferencesUtils.saveObject(MyApplication.context,SharePreferencesKey.USERINFO,userInfo);
	}

	public static void setLogin(boolean isLogins){
		SharedPreferencesUtils.saveBoolean(MyApplication.context,"login",isLogins);
	}

	public static boolean getLogin(){
		return SharedPreferencesUtils.getBoolean(MyApplication.context,"login",false);
	}


}
