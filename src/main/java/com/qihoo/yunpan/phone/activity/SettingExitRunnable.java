/*
 * Runnable that asks the core manager singleton to exit with this activity and a true flag, then
 * finishes the settings screen.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.CoreManager;

class SettingExitRunnable implements Runnable {
    final SettingActivity activity;

    SettingExitRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        CoreManager.getInstance().exit(
                activity, true);
        activity.finish();
    }
}
