package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog and does nothing else.
 */
class DismissClickListener implements android.view.View.OnClickListener {

    final LocalVideoListFragment fragment;
    private final Dialog dialog;

    DismissClickListener(LocalVideoListFragment localvideolistfragment, Dialog dialog1) {
        super();
        fragment = localvideolistfragment;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
