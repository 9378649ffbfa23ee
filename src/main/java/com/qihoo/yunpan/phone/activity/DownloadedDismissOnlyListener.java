/*
 * Click handler that only dismisses the downloaded list's popup and clears its reference, running
 * no action; a null popup makes the click a no-op.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class DownloadedDismissOnlyListener implements View.OnClickListener
{
    final DownloadedListActivity activity;

    DownloadedDismissOnlyListener(DownloadedListActivity listActivity)
    {
        super();
        this.activity = listActivity;
    }

    @Override
    public void onClick(View view)
    {
        if(this.activity.popupWindow != null)
        {
            this.activity.popupWindow.dismiss();
            this.activity.popupWindow = null;
        }
    }
}
