/*
 * Finishes the download screen with RESULT_OK once a file list has loaded; the loaded list itself
 * is never read.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

class DownloadFileLoadCallback extends EmptyCallback<List<FileItem>>
{
    final DownloadSingleFileActivity activity;

    DownloadFileLoadCallback(DownloadSingleFileActivity downloadActivity)
    {
        super();
        this.activity = downloadActivity;
    }

    @Override
    public void onListLoaded(List<FileItem> list)
    {
        // The result is set before finish so that it is delivered to the calling screen.
        this.activity.setResult(android.app.Activity.RESULT_OK);
        this.activity.finish();
    }
}
