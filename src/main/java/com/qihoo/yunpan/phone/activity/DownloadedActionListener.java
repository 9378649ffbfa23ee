/*
 * Click handler for the action entry in the downloaded list's popup. If the popup is still open,
 * it runs action code 2 on the stored item, dismisses the popup and clears the activity's
 * reference to it.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.DownloadedItem;

class DownloadedActionListener implements View.OnClickListener
{
    final DownloadedListActivity activity;

    private final DownloadedItem item;

    DownloadedActionListener(DownloadedListActivity listActivity, DownloadedItem downloadedItem)
    {
        super();
        this.activity = listActivity;
        this.item = downloadedItem;
    }

    @Override
    public void onClick(View view)
    {
        // The null check turns a click that arrives after the popup was cleared into a no-op, so
        // the action cannot run twice.
        if(this.activity.popupWindow != null)
        {
            this.activity.actionPerformed(2, this.item);
            this.activity.popupWindow.dismiss();
            this.activity.popupWindow = null;
        }
    }
}
