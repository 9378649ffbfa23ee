package com.qihoo.yunpan.core.update;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for page statistics: logs how long each screen was shown (nothing is sent to a
 * statistics service).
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
