package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

/**
 * Dialog buttons of the local video list: any button closes the dialog.
 */
class DialogButtonListener implements DialogInterface.OnClickListener {
    final LocalVideoListFragment fragment;

    DialogButtonListener(LocalVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
