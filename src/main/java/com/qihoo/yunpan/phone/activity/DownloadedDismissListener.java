/*
 * Dialog button handler that closes the dialog and then runs the list screen's pendingAction,
 * which must already be set when the button is pressed.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class DownloadedDismissListener implements DialogInterface.OnClickListener
{
    final DownloadedListActivity activity;

    DownloadedDismissListener(DownloadedListActivity listActivity)
    {
        super();
        this.activity = listActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.activity.pendingAction.perform();
    }
}
