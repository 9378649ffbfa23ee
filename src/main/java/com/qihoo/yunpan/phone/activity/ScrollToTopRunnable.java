/*
 * Deferred task that scrolls the directory list to its first row and does nothing when the list,
 * its adapter or its rows are missing.
 */
package com.qihoo.yunpan.phone.activity;

class ScrollToTopRunnable
        implements Runnable
{


    ScrollToTopRunnable(SelectCloudDirActivity activity)
    {   this.activity = activity;
    }

    public void run()
    {
        if ((this.activity.listView == null) || (this.activity.listView.getAdapter() == null) || (this.activity.listView.getAdapter().getCount() == 0)) {
            return;
        }
        this.activity.listView.setSelection(0);
    }

    final SelectCloudDirActivity activity;
}
