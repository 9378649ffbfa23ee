/*
 * Looks up a string resource by id through the given context's resources.
 */
package com.qihoo.yunpan.core.beans.util;

import android.content.Context;

/**
 * Reads string resources.
 */
public class ResourceUtils {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
