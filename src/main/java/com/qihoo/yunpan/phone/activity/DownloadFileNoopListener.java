/*
 * GroupActivityCallback for the download screen whose onFinished event has no effect.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.group.activity.GroupActivityCallback;

class DownloadFileNoopListener implements GroupActivityCallback
{
    final DownloadSingleFileActivity activity;

    DownloadFileNoopListener(DownloadSingleFileActivity downloadActivity)
    {
        super();
        this.activity = downloadActivity;
    }

    @Override
    public void onFinished()
    {
    }
}
