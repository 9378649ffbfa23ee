package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;

/**
 * Closing the dialog also unregisters its listener. The task is then cancelled by the item's nid.
 */
class DownloadCancelListener implements View.OnClickListener {
    final DownloadProgressDialog dialog;
    private final FileItem item;

    DownloadCancelListener(DownloadProgressDialog dialog, FileItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog.dialog != null) {
            this.dialog.dialog.dismiss();
        }

        this.dialog.cloudManager.getTaskManager().cancelTask(this.item.nid);
    }
}
