// Stand-in for the sign-in SDK's dialog helper.
package com.qihoo360.accounts.ui.util;

import android.app.Activity;
import android.app.Dialog;

public class DialogUtils {
    /**
     * Dismisses a showing dialog while its activity is still up.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing())
            dialog.dismiss();
    }
}
