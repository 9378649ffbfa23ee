/*
 * Click handler that closes any open settings dialog, creates a fresh cancel token and starts
 * clearing the cache through the core manager.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.fragment.dialog.CancelToken;

class ReplaceFragmentListener implements View.OnClickListener {
    final SettingActivity activity;

    ReplaceFragmentListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        // The token exists before clearCache runs, so ConfirmClearListener finds a non-null token
        // to cancel.
        activity.cancelToken = new CancelToken();
        activity.coreManager.getCacheManager().clearCache();
    }
}
