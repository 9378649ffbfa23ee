/*
 * Finishes the download screen with RESULT_OK once an item is reported updated, so the caller
 * learns that something changed; other events keep EmptyCallback's handling.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.ArrayList;

class DownloadFileDeleteCallback extends EmptyCallback<ArrayList<FileItem>>
{
    final DownloadSingleFileActivity activity;

    DownloadFileDeleteCallback(DownloadSingleFileActivity downloadActivity)
    {
        super();
        this.activity = downloadActivity;
    }

    @Override
    public void onItemUpdated(FileItem item)
    {
        this.activity.setResult(android.app.Activity.RESULT_OK);
        this.activity.finish();
    }
}
