/*
 * Hides the panel view when the dialog is cancelled, for example by a back press, so the panel
 * ends hidden just as it does when the dialog's buttons close it.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class ViewHideOnCancelListener implements DialogInterface.OnCancelListener {
    final CloudAlbumFragment fragment;
    private final View panel;

    ViewHideOnCancelListener(CloudAlbumFragment cloudAlbumFragment, View view) {
        this.fragment = cloudAlbumFragment;
        this.panel = view;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ViewUtils.setVisibility(this.panel, View.GONE);
    }
}
