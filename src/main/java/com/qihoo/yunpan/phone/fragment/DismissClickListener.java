/*
 * Dismisses the dialog given at construction when any view it is attached to is clicked. The
 * clicked view itself is not consulted.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {

    final LocalVideoListFragment fragment;
    private final Dialog dialog;

    DismissClickListener(LocalVideoListFragment fragment, Dialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
