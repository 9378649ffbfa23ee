// Stand-in for near share, a device-to-device feature that is not rebuilt (see the class comment).
package com.qihoo.yunpan.core.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpanplayer.R;

/**
 * Stand-in: near share (sending files between nearby phones) is a separate device-to-device
 * feature, not rebuilt here.
 * Opens an app that handles ACTION_NEAR_SHARE when the phone has one; otherwise says it is
 * unavailable.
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
