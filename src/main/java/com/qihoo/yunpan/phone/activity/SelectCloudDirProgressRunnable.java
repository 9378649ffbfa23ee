/*
 * Deferred step for SelectCloudDirActivity whose only effect is on the activity's progressView.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

/**
 * When run, shows the progress view through ViewUtils.
 */
class SelectCloudDirProgressRunnable
        implements Runnable
{
    SelectCloudDirProgressRunnable(SelectCloudDirActivity activity)
    {   this.activity = activity;
    }

    public void run()
    {
        // Passes the view first and the visibility second, the reverse of the (visibility,
        // views...) calls in the menu code, so it uses a separate ViewUtils overload.
        ViewUtils.setVisibility(this.activity.progressView, View.VISIBLE);
    }

    final SelectCloudDirActivity activity;
}
