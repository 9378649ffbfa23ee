package com.qihoo.yunpan.media.cache;

import java.util.HashMap;

/**
 * 上传页面读手机媒体时的缓存（按键存放已读出的内容）。离开上传页面时清空。
 */
public class MediaCache {
    private static final MediaCache instance = new MediaCache();

    private final HashMap<String, Object> entries = new HashMap<String, Object>();

    public static MediaCache getInstance() {
        return instance;
    }

    public synchronized Object get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Object value) {
        entries.put(key, value);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
