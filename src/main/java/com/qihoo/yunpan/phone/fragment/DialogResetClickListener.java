/*
 * Handles a dialog button of the same kind as DialogDismissListener, but also empties the whole
 * upload queue held by the fragment's coreManager, where DialogMoveClickListener clears only tasks
 * of one type.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class DialogResetClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;
    private final Dialog dialog;
    private final View panel;

    DialogResetClickListener(CloudAlbumFragment cloudAlbumFragment, View view, Dialog dialog) {
        this.fragment = cloudAlbumFragment;
        this.panel = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Clears the upload queue first, then hides the panel and closes the dialog.
        this.fragment.coreManager.uploadTasks().clearQueue();
        ViewUtils.setVisibility(this.panel, View.GONE);
        this.dialog.dismiss();
    }
}
