/*
 * Closes a dialog from one of its buttons: hides the given panel view and dismisses the dialog,
 * without touching the fragment or any upload state.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class DialogDismissListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;
    private final Dialog dialog;
    private final View panel;

    DialogDismissListener(CloudAlbumFragment cloudAlbumFragment, View view, Dialog dialog) {
        this.fragment = cloudAlbumFragment;
        this.panel = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.setVisibility(this.panel, View.GONE);
        this.dialog.dismiss();
    }
}
