/*
 * Shares one set of Universal Image Loader display options, created on the first getInstance call:
 * the default head portrait shows while loading, for an empty URI and on failure, and images are
 * cached in memory and on disk.
 */
package com.melbetor.milkorder.utils.imageloader;

import com.melbetor.milkorder.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImagerLoaderHelper {

	private static ImagerLoaderHelper instance;
	private final DisplayImageOptions options;

	private ImagerLoaderHelper() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_head_portrait_default)
				.showImageForEmptyUri(R.drawable.iv_head_portrait_default)
				.showImageOnFail(R.drawable.iv_head_portrait_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static ImagerLoaderHelper getInstance() {
		// Created on first call; every later call returns the same instance and options.
		if (instance == null) {
			instance = new ImagerLoaderHelper();
		}
		return instance;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}
}
