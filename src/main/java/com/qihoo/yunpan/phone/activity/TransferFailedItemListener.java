/*
 * Removes one failed task by its id when the dialog button is clicked, then closes the dialog,
 * drops its window background and clears the static field.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedItemListener implements View.OnClickListener {
    private final long taskId;
    private final int position;
    final TransferFailedActivity activity;

    TransferFailedItemListener(TransferFailedActivity activity, int position, long taskId) {
        this.activity = activity;
        this.position = position;
        this.taskId = taskId;
    }

    public void onClick(View view) {
        if (TransferFailedActivity.dialog != null) {
            // A position of 2 picks the upload queue; any other value, such as 0 or 1, removes
            // taskId from the download queue.
            if (this.position == 2) {
                this.activity.appCore.uploadTasks().removeTask(this.taskId);
            } else {
                this.activity.appCore.downloadTasks().removeTask(this.taskId);
            }
            TransferFailedActivity.dialog.dismiss();
            TransferFailedActivity.dialog.getWindow().setBackgroundDrawable(null);
            TransferFailedActivity.dialog = null;
        }
    }
}
