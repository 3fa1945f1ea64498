/*
 * Stand-in for com.imageloader.config.ImageConfig of the image loader library, which is not
 * served; it hands on to android-query (see com.imageloader.ImageLoader). Width and height give
 * the largest image, in pixels, that the memory cache keeps; larger ones come from the file cache.
 */
package com.imageloader.config;

import com.androidquery.callback.BitmapAjaxCallback;

public class ImageConfig {

	private static int width;
	private static int height;

	public static void setWidth(int newWidth) {
		width = newWidth;
		BitmapAjaxCallback.setPixelLimit(width * height);
	}

	public static void setHeight(int newHeight) {
		height = newHeight;
		BitmapAjaxCallback.setPixelLimit(width * height);
	}
}
