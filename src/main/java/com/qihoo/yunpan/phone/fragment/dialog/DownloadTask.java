/*
 * Starts a download of a list of files. execute logs the request, then for a non-empty list
 * creates a MobileDataConfirmDialog wired to confirmCallback, where DownloadCallback sorts and
 * downloads the items. A null or empty list shows a toast instead.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpanplayer.R;

import java.util.List;

public class DownloadTask extends FileOperation<List<FileItem>> {
    /**
     * Reference to getData() set in execute; DownloadCallback reads it, so execute must run before
     * onConfirm.
     */
    List<FileItem> items;
    DialogInterface.OnClickListener cancelListener = new DownloadDialogCancelListener(this);
    ConfirmCallback confirmCallback = new DownloadCallback(this);
    /**
     * Set cancelled by DownloadDialogCancelListener.
     */
    CancelToken state= new CancelToken();

    public DownloadTask(Context context, List<FileItem> data, CoreManager cloudManager, ActionCallback<List<FileItem>> callback) {
        super(context, data, cloudManager, callback);
    }

    public DownloadTask(Context context, List<FileItem> data, CoreManager cloudManager) {
        super(context, data, cloudManager);
    }

    @Override
    public void execute() {
        this.items = (List)this.getData();
        // The description is logged before the empty check, so empty selections are logged too.
        Logger.log("user-actionf", "下载 - " + ViewUtils.describe(this.items));
        if(this.items != null && this.items.size() != 0) {
            new MobileDataConfirmDialog(this.context, this.cloudManager, R.string.download_picture, R.string.continue_to_download, this.confirmCallback);
        } else {
            ViewUtils.showToast(this.context, R.string.cloud_file_download_nums_no);
        }

    }

}
