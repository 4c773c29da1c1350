/*
 * Sample requests showing how a BaseRequest subclass wraps executeString and reports a MessageBean
 * to the shared icall. loginRequest treats a code of "0" as success and attaches a new UserInfo;
 * sendSMSrequest checks the raw text before reading code. Volley errors in both give MSG_ERROR
 * with obj left null.
 */
package com.melbetor.milkorder.http.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkorder.bean.UserInfo;
import com.melbetor.milkorder.common.CommonConfig;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 此类 提供网络访问 案例仅供参考
 * 
 */
public class NetExample extends BaseRequest {
	public static final String URL = "http://203.0.113.10/index.php/mapi/shopper/login";
	
	public static void loginRequest(final Map<String,String> paramsMap,final int tag) {	
		final MessageBean msgInfo = new MessageBean();
		msgInfo.tag = tag;
		executeString(URL, paramsMap, tag, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// code is compared as text, so success needs getJsonStr to return exactly "0".
				String flag = JsonUtils.getJsonStr(response, "code");

				if ("0".equals(flag)) {
					msgInfo.state = CommonConfig.MSG_SUCCESS;
					UserInfo user =new UserInfo();
					try{
						new JSONObject(response);  
					} catch (JSONException e) {
						e.printStackTrace();
					}
					msgInfo.obj =user;
				} else {
					msgInfo.state = CommonConfig.MSG_ERROR;
				}

				icall.response(msgInfo);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// obj stays null here, unlike HttpUtil, which supplies a failure model.
				msgInfo.state = CommonConfig.MSG_ERROR;
				icall.response(msgInfo);

			}
		});

	}

	public static void sendSMSrequest(HashMap<String, String> paramsMap, int tag) {
		final MessageBean msgInfo = new MessageBean();

		msgInfo.tag = tag;
		executeString("/xmkp/home/pony/userset.php", paramsMap, tag,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Any occurrence of 400 anywhere in the body marks the reply as an error
						// before code is read.
						if (response.contains("400")) {
							msgInfo.state = CommonConfig.MSG_ERROR;
						} else {
							String flag = JsonUtils.getJsonStr(response, "code");
							if ("0".equals(flag)) {
								// On success the state is set to the code text "0" rather than to
								// MSG_SUCCESS.
								msgInfo.state = flag;
							} else {
								msgInfo.state = CommonConfig.MSG_ERROR;
							}

						}
						icall.response(msgInfo);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						msgInfo.state = CommonConfig.MSG_ERROR;
						icall.response(msgInfo);

					}
				});

	}
}
