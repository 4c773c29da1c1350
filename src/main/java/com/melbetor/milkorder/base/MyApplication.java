/*
 * Runs once per process, before any activity. It stores the application as a static context and
 * initialises the request controller, Universal Image Loader with default settings, and JPush push
 * messaging.
 */
package com.melbetor.milkorder.base;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.melbetor.milkorder.http.base.RequestController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// must be set before CommonConfig is loaded
		context = this;
		RequestController.init(this);
		// ImageLoader must be initialised before any displayImage call, such as the avatar on the
		// settings screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}
}
