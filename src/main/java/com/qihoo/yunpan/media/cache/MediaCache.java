package com.qihoo.yunpan.media.cache;

import java.util.HashMap;

/**
 * Cache for the phone's media read by the upload screen (content stored by key). Cleared when
 * leaving the upload screen.
 */
public class MediaCache {
    private static final MediaCache instance = new MediaCache();

    private final HashMap<String, Object> entries = new HashMap<String, Object>();

    public static MediaCache getInstance() {
        return instance;
    }

    public synchronized void clear() {
        entries.clear();
    }
}
