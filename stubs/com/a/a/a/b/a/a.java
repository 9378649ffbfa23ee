// Stand-in for the image loader's LRU memory cache (obfuscated Universal Image Loader names);
// hands on to the served LruMemoryCache.
package com.a.a.a.b.a;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.util.Collection;

/**
 * The loader puts and gets through a(String, Bitmap) and a(Object), so a subclass that overrides
 * them (ThumbnailMemoryCache) decides the keys.
 */
public class a implements MemoryCache {
    private final LruMemoryCache cache;

    public a(int maxSize) {
        cache = new LruMemoryCache(maxSize);
    }

    public boolean a(String key, Bitmap value) {
        return cache.put(key, value);
    }

    public Object a(Object key) {
        return cache.get((String) key);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        return a(key, value);
    }

    @Override
    public Bitmap get(String key) {
        return (Bitmap) a((Object) key);
    }

    @Override
    public Bitmap remove(String key) {
        return cache.remove(key);
    }

    @Override
    public Collection<String> keys() {
        return cache.keys();
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
