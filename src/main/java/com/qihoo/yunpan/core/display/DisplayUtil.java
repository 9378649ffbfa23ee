package com.qihoo.yunpan.core.display;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 屏幕与列表显示的设置。
 */
public class DisplayUtil {

    /** 大屏（large 及以上）算平板 */
    public static boolean isTablet() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 手机上列表行用按下效果；平板上用固定的底色 */
    public static boolean isSelectorEnabled() {
        return !isTablet();
    }

    /** 列表滚动时不用缓存的底色，避免背景闪黑 */
    public static void fixListScroll(ListView listView) {
        listView.setScrollingCacheEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

    public static void bindAdapter(ListView listView, ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
