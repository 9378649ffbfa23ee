package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

/**
 * Confirmation result handler. Only onConfirm acts; cancelling leaves the screen and file
 * untouched.
 */
class DownloadFileActionListener implements ConfirmCallback
{
    final DownloadSingleFileActivity activity;

    DownloadFileActionListener(DownloadSingleFileActivity downloadActivity)
    {
        super();
        this.activity = downloadActivity;
    }

    @Override
    public void onConfirm()
    {
        // Runs retryDownload on fileNode before closing, so the call still sees the live activity.
        this.activity.retryDownload(this.activity.fileNode);
        this.activity.finish();
    }

    @Override
    public void onCancel()
    {
    }
}
