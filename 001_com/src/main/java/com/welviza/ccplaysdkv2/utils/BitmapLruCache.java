/*
 * Adapts Android's LruCache to Volley's ImageCache, keyed by the request URL.
 */
package com.welviza.ccplaysdkv2.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Memory cache of the images that Volley loads, its size in KB. */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Counts kilobytes, so maxSize is in KB too: a 200x100 ARGB_8888 bitmap is 800 bytes a row
		// and 80,000 bytes, 78 KB. Integer division truncates, so a bitmap under 1 KB counts as 0.
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
