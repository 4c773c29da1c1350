// A small stand-in for xUtils' HttpUtils, written from this app's callers: a form POST
// (application/x-www-form-urlencoded, UTF-8) on a background thread, answered on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					final String body = post(url, params);
					handler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private static String post(String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			byte[] form = (params == null ? "" : params.toFormString()).getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			int status = conn.getResponseCode();
			if (status >= 300) {
				throw new HttpException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
