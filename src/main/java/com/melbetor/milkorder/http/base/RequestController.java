/*
 * Holds the process-wide Volley queue and image loader; init must run first, since addRequest and
 * cancelAll use the queue without checking it.
 */
package com.melbetor.milkorder.http.base;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.www.HttpClient;
import com.melbetor.milkorder.common.CommonConfig;

public class RequestController {

	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	private RequestController() {
		// 无法实例化
	}

	// 初始化，必须先调用
	public static void init(Context context) {
		HttpClient.setCacheSize(CommonConfig.CACHE_SIZE);
		HttpClient.setCacheDir(CommonConfig.CACHE_DIR);

		requestQueue = HttpClient.newRequestQueue(context);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// One eighth of the memory class (given in megabytes) as bytes: a memory class of 64 gives
		// 64*1048576/8 = 8,388,608.
		int cacheMemory = 1024 * 1024 * am.getMemoryClass() / 8;
		imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(
				cacheMemory));
	}

	public static RequestQueue getRequestQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static void addRequest(Request<?> request, int tag) {

		// Tag 0 leaves the request untagged, so cancelAll(0) cannot reach it; other tags are boxed
		// to Integer, matching the Integer that cancelAll passes.
		if (tag != 0) {
			request.setTag(tag);
		}
		// 30-second timeout and zero retries, so a slow POST fails once instead of being resent.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(request);
	}
	
	public static void cancelAll(int tag) {
		requestQueue.cancelAll(Integer.valueOf(tag));
	}

	public static ImageLoader getImageLoader() {
		if (imageLoader != null) {
			return imageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}

}
