// Stand-in for near share, a device-to-device feature that is not rebuilt (see the class comment).
package com.qihoo.yunpan.core.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpanplayer.R;

/**
 * 替身：近传（与附近的手机互传文件）是另一个设备间的功能，这里不重写。
 * 手机上有处理 ACTION_NEAR_SHARE 的应用时打开它，否则提示不可用。
 */
public class NearShare {
    private static final String ACTION_NEAR_SHARE = "com.qihoo.yunpan.action.NEAR_SHARE";

    public static void start(Context context) {
        Intent intent = new Intent(ACTION_NEAR_SHARE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ViewUtils.showToast(context, R.string.nearshare_unavailable);
        }
    }
}
