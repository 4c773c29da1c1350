/*
 * Shared constants: response JSON keys and status codes, a timeout, cache sizes, cache and image
 * paths, and the phone-number length.
 */
package com.melbetor.milkorder.common;

import android.content.Context;
import android.os.Environment;

import com.melbetor.milkorder.base.MyApplication;

import java.io.File;

public class CommonConfig {

	public static final String TAG_MSG = "desc";
	public static final String TAG_CODE = "code";
	public static final String MSG_SUCCESS = "0";
	public static final String MSG_ERROR = "1";
	public static final String MSG_MISS = "-1";
	public static final String RESULTS = "data";

	public static final int TIMEOUT = 30;
	public static final int CACHE_MAX_SIZE = 60 * 1024 * 1024;
	public static final int CACHE_SIZE = 50 * 1024 * 1024;

	public static String CACHE_DIR = "com.melbetor.cache";

	/**
	 * Computed once at class load from external storage, so the path stays fixed for the rest of
	 * the process.
	 */
	public static String IMG_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator
			+ "dnl"
			+ File.separator
			+ "imagecache";

	public static String CROP_PICS = "crop_pics";
	public static String ABSOLUTE_CROP_PICS_PATH = CACHE_DIR + File.separator
			+ CROP_PICS;

	/**
	 * Captured when this class is first loaded; if MyApplication.context is still null at that
	 * moment, CONTEXT stays null.
	 */
	public static Context CONTEXT = MyApplication.context;

	public static final int PHONE_LENGTH = 11;


}
