/*
 * Shared base for request helpers: executeString sends a form POST through RequestController's
 * queue, or, with no network, fails at once through the error listener and shows a short toast.
 * Subclasses build a MessageBean in their listeners and hand it to the static icall, so one
 * callback set by setIcall receives every result, and the last setIcall wins.
 */
package com.melbetor.milkorder.http.base;

import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melbetor.milkorder.base.MyApplication;
import com.melbetor.milkorder.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
	protected static IHttpCall icall = null;

	private static Handler handler = new Handler();

	public static void setIcall(IHttpCall call) {
		icall = call;
	}

	public static void executeString(String url, int tag,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		executeString(url, null, tag, listener, errorListener);
	}

	public static void executeString(String url, Map<String, String> map,
			int tag, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		if (!NetWorkUtil.isNetworkConnected(MyApplication.context)) {
			// Runs synchronously on the caller's thread before executeString returns, so the
			// listener fires even though nothing was queued.
			errorListener.onErrorResponse(new VolleyError());
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MyApplication.context, "网络不给力!",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			StringRequest req;
			if (map == null) {
				req = new StringRequest(Request.Method.POST, url, listener, errorListener);
			} else {
				// Copies the caller's map, so later changes to it do not alter the body sent.
				final Map<String, String> authMap = get(map);
				req = new StringRequest(Request.Method.POST, url, listener,
						errorListener) {
					@Override
					protected Map<String, String> getParams() {
						return authMap;
					}
				};
			}
			req.setShouldCache(true);
			RequestController.addRequest(req, tag);
		}
	}

	public static Map<String, String> get(Map<String, String> map) {
		Map<String, String> authMap = new HashMap<String, String>();
		if (map != null) {
			authMap.putAll(map);
		}

		return authMap;

	}
}
