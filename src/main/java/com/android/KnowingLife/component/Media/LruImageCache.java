/*
 * An in-memory LRU bitmap cache for Volley's ImageLoader, created lazily as one synchronized
 * singleton. Entries are keyed by the string Volley passes in. The LruCache evicts the least
 * recently used bitmaps once their total byte size passes the limit.
 */
package com.android.KnowingLife.component.Media;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley图片内存缓存(LRU)，所有ImageLoader共用一个，大小为可用内存的1/8
 */
public class LruImageCache implements ImageCache {

	private static LruImageCache lruImageCache;

	private LruCache<String, Bitmap> mMemoryCache;

	private LruImageCache() {
		// maxMemory is in bytes, so a 64 MB heap gives an 8 MB limit.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are in bytes to match that limit; e.g. a 100x100 ARGB_8888 bitmap has
				// 400-byte rows and counts as 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized LruImageCache instance() {
		if (lruImageCache == null) {
			lruImageCache = new LruImageCache();
		}
		return lruImageCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mMemoryCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}
}
