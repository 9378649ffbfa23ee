/*
 * LRU memory cache that strips the rtick= and sign= parameters from keys on both put and get, so
 * URLs differing only in those values share one entry.
 */
package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

public class ThumbnailMemoryCache extends LRULimitedMemoryCache {

	public ThumbnailMemoryCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public boolean put(String key, Bitmap value) {
		try {
			return super.put(normalizeKey(key), value);
		} catch (IndexOutOfBoundsException e) {
			return false; // fail to write into mem cache
		}
	}

	public Bitmap getBitmap(String key) {
		return super.get(normalizeKey(key));
	}
	
	private static String normalizeKey(String s) {
		// Remove the rtick= and sign= parameters (with their trailing &) from the key
		StringBuilder key = new StringBuilder(s);
		int pos = key.indexOf("rtick=");
		if (pos != -1) {
			int end = key.indexOf("&", pos);
			if (end != -1) {
				key.delete(pos, end + 1); // including &
			}
		}
		pos = key.indexOf("sign=");
		if (pos != -1) {
			int end = key.indexOf("&", pos);
			if (end != -1) {
				key.delete(pos, end + 1); // including &
			}
		}

		return key.toString();
	}

	@Override
	public Bitmap get(String key) {
		return this.getBitmap(key);
	}
}
