/*
 * Stand-in for com.imageloader.config.CacheConfig of the image loader library, which is not
 * served; it hands on to android-query's bitmap memory cache (see com.imageloader.ImageLoader).
 */
package com.imageloader.config;

import com.androidquery.callback.BitmapAjaxCallback;

public class CacheConfig {

	/** How many decoded images the memory cache keeps. */
	public static void setCacheLimit(int limit) {
		BitmapAjaxCallback.setCacheLimit(limit);
	}
}
