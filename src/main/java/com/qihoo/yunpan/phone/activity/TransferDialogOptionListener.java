/*
 * Runs one of three menu choices on the transfer screen, picked by the option given at
 * construction, and then closes and clears the shared option dialog. Nothing at all runs when the
 * dialog is already null.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpanplayer.R;

class TransferDialogOptionListener implements View.OnClickListener {
    private final int option;
    final TransferActivity activity;

    TransferDialogOptionListener(TransferActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    public void onClick(View view) {
        if (TransferActivity.optionDialog != null) {
            // Option 0 only puts the list into edit mode and touches no task.
            if (this.option == 0) {
                this.activity.transferAdapter.enterEditMode();
            } else if (this.option == 1) {
                // Option 1 removes completed uploads and downloads, reloads the list with false
                // and marks the list as changed.
                TransferActivity.appCore.uploadTasks().clearCompleted();
                TransferActivity.appCore.downloadTasks().clearCompleted();
                this.activity.refreshList(false);
                this.activity.listChanged = true;
            } else {
                // Any other value clears all tasks and both histories, passing true for uploads
                // and false for downloads, then shows the empty-state icon and text.
                TransferActivity.appCore.uploadTasks().clearAll();
                TransferActivity.appCore.downloadTasks().clearAll();
                TransferActivity.appCore.uploadTasks().clearHistory(true);
                TransferActivity.appCore.downloadTasks().clearHistory(false);
                this.activity.showEmpty(R.drawable.icon_no_job, this.activity.getString(R.string.current_no_job));
                this.activity.listChanged = true;
            }
            TransferActivity.optionDialog.dismiss();
            TransferActivity.optionDialog = null;
        }
    }
}
