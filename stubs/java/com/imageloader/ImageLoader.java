/*
 * Stand-in for the image loader library com.imageloader, which is not served. Its calls have the
 * shape of android-query (AQuery), which is served, so each one hands on to AQuery: the loader
 * picks a view, then loads a URL or a resource into it (memory and file cache, fallback image).
 */
package com.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;

public class ImageLoader {

	private final AQuery query;

	public ImageLoader(Context context) {
		query = new AQuery(context);
	}

	/** Picks the view that the following calls load into. */
	public ImageLoader forView(View view) {
		query.id(view);
		return this;
	}

	/**
	 * Loads url into the picked view, from the memory or file cache when asked; preset shows while
	 * it loads, fallbackRes when it fails; targetWidth 0 keeps the full size, animId -1 no animation.
	 */
	public ImageLoader loadImage(String url, boolean memCache, boolean fileCache, int targetWidth,
			int fallbackRes, Bitmap preset, int animId) {
		query.image(url, memCache, fileCache, targetWidth, fallbackRes, preset, animId);
		return this;
	}

	/** Starts a load of url into the picked view; the request's placeholder completes it. */
	public Request load(String url) {
		return new Request(url);
	}

	/** A load waiting for the placeholder that shows until the image is there, or instead of it. */
	public class Request {

		private final String url;

		Request(String url) {
			this.url = url;
		}

		public ImageLoader showPlaceholder(int placeholderRes) {
			// Without a URL there is nothing to wait for: the placeholder stays.
			if (url == null || url.isEmpty()) {
				query.image(placeholderRes);
				return ImageLoader.this;
			}
			return loadImage(url, true, true, 0, placeholderRes, query.getCachedImage(placeholderRes), -1);
		}
	}
}
