package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.update.ViewUtils;

/**
 * When run, sets the progress view to state 0 through ViewUtils.
 */
class SelectCloudDirProgressRunnable
        implements Runnable
{
    SelectCloudDirProgressRunnable(SelectCloudDirActivity paramSelectCloudDirActivity)
    {   this.activity = paramSelectCloudDirActivity;
    }

    public void run()
    {
        ViewUtils.setVisibility(this.activity.progressView, 0);
    }

    final SelectCloudDirActivity activity;
}
