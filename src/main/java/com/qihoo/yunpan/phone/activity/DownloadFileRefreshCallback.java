/*
 * Refreshes the download screen when an item update arrives and marks the result RESULT_OK, but
 * leaves the screen open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

class DownloadFileRefreshCallback extends EmptyCallback<List<FileItem>>
{
    final DownloadSingleFileActivity activity;

    DownloadFileRefreshCallback(DownloadSingleFileActivity downloadActivity)
    {
        super();
        this.activity = downloadActivity;
    }

    @Override
    public void onItemUpdated(FileItem item)
    {
        // Assigned before bindFileInfo runs, so the rebind sees the updated item.
        this.activity.fileNode = item;
        this.activity.bindFileInfo();
        this.activity.setResult(android.app.Activity.RESULT_OK);
    }
}
