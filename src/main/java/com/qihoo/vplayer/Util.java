/*
 * Static helpers for the player screens: dip-to-pixel conversion, text and visibility setters that
 * do nothing when the child view is absent, and a storage card summary string.
 */
package com.qihoo.vplayer;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.update.FileUtils;

/**
 * Small helpers for the player screens.
 */
public class Util {

    public static int convertDIP2PX(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dip at density
        // 1.5 is 4.5 + 0.5 = 5.
        return (int) (dip * density + 0.5f);
    }

    public static void setText(View parent, int id, String text) {
        TextView view = (TextView) parent.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setVisable(View parent, int id, boolean visible) {
        View view = parent.findViewById(id);
        if (view != null) {
            // Hidden views use GONE, so they also give up their space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Storage card space text: total and available size (e.g. 8 GB and 1.2 GB). */
    public static String getSDCardString() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "未检测到存储卡";
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Total bytes are block count times block size; free bytes count only the blocks
            // available to apps.
            long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
            long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return "存储卡：共 " + FileUtils.formatSize(total) + "，可用 " + FileUtils.formatSize(free);
        } catch (IllegalArgumentException e) {
            return "未检测到存储卡";
        }
    }
}
