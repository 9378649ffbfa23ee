package com.qihoo.yunpan.core.display;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Screen and list display settings.
 */
public class DisplayUtil {

    /** Large screens (large and up) count as tablets. */
    public static boolean isTablet() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** List rows use a pressed effect on phones and a fixed background colour on tablets. */
    public static boolean isSelectorEnabled() {
        return !isTablet();
    }

    /**
     * Lists scroll without the cached background colour, so the background does not flash black.
     */
    public static void fixListScroll(ListView listView) {
        listView.setScrollingCacheEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

    public static void bindAdapter(ListView listView, ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
