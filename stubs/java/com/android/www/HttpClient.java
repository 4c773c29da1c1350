// A small stand-in for com.android.www.HttpClient (outside code, no published package),
// written from this app's callers: it builds a started Volley RequestQueue with a disk cache.
package com.android.www;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class HttpClient {

	private static int cacheSize = 5 * 1024 * 1024;
	private static String cacheDir = "volley";

	public static void setCacheSize(int size) {
		cacheSize = size;
	}

	public static void setCacheDir(String dir) {
		cacheDir = dir;
	}

	// The cache folder lies under context.getCacheDir()
	public static RequestQueue newRequestQueue(Context context) {
		File dir = new File(context.getCacheDir(), cacheDir);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(dir, cacheSize),
				new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}
