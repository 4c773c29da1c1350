/*
 * Login response holding code, desc and the agent's profile in Data. Data is Serializable and is
 * the object that AppGlobal saves to, and reloads from, preferences through
 * SharedPreferencesUtils.
 */
package com.melbetor.milkorder.bean;

import java.io.Serializable;

/**
 * u代理人
 */
public class UserInfo implements Serializable {
	//{"code":"1","desc":"用户名不存在或密码不正确","data":[]}
	private static final long serialVersionUID = 1L;

	public String code;
	public String desc;
	public Data data;

	public class Data implements Serializable {
		/**
		 * sex : 1
		 * manage_id : 2
		 * id : 28
		 */

		public String sex;
		public String manage_id;
		public String id;
		public String avatar;
		public String realname;
		public String mobile;
		public String birthday;
		public String idcard;
		public String remind;
	}

}
