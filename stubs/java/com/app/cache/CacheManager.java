/*
 * Stand-in for com.app.cache.CacheManager of the image loader library, which is not served; the
 * images are held by android-query (see com.imageloader.ImageLoader), so it clears AQuery's cache.
 */
package com.app.cache;

import com.androidquery.callback.BitmapAjaxCallback;

public class CacheManager {

	/** Drops the images held in memory. */
	public static void clearCache() {
		BitmapAjaxCallback.clearCache();
	}
}
