package com.qihoo.yunpan.core.beans.util;

import android.content.Context;

/**
 * 读取字符串资源。
 */
public class ResourceUtils {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
