package com.qihoo.yunpan.core.update;

import android.app.Activity;

import java.util.HashMap;

/**
 * 页面统计的替身：记下每个界面显示了多长时间，写到日志里（不上报到统计服务）。
 */
public class PageTracker {
    private static final HashMap<String, Long> resumedAt = new HashMap<String, Long>();

    public static synchronized void resume(Activity activity) {
        resumedAt.put(activity.getClass().getName(), System.currentTimeMillis());
    }

    public static synchronized void pause(Activity activity) {
        String page = activity.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start != null) {
            Logger.debug("page", page + " shown " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
