/*
 * Confirm-dialog callback for uploading files from another app. On confirm, it submits the
 * activity's upload task for the target path to the transfer manager, shows a toast that uploading
 * has started and closes the screen. Cancel leaves the screen open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;
import com.qihoo.yunpanplayer.R;

class ThirdPartUploadCallback implements ConfirmCallback {
    final ThirdPartActivity activity;
    private final CoreManager manager;

    ThirdPartUploadCallback(ThirdPartActivity activity, CoreManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        manager.getTransferManager().submit(activity.createUploadTask(activity.targetPath, manager));
        ViewUtils.showToast(activity, R.string.third_part_start_uploading);
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
