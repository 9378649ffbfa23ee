package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

/**
 * Memory cache whose keys have the rtick= and sign= parameters removed, so differently signed URLs
 * for one image share an entry.
 */
public class ThumbnailMemoryCache extends com.a.a.a.b.a.a {

	public ThumbnailMemoryCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public boolean a(String key, Bitmap value) {
		try {
			return super.a(normalizeKey(key), value);
		} catch (IndexOutOfBoundsException e) {
			return false; // fail to write into mem cache
		}
	}

	public Bitmap getBitmap(String key) {
		return (Bitmap) super.a((Object) normalizeKey(key));
	}
	
	/**
	 * Example: "a?rtick=1&sign=x&id=5" becomes "a?id=5". A parameter with no following & is left
	 * in place.
	 */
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
	public Object a(Object key) {
		return this.getBitmap((String) key);
	}
}
