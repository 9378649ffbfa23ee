/*
 * Handles a dialog button that shares its panel view with the other buttons. Unlike
 * DialogDismissListener, which only closes, it acts on the upload tasks through the fragment's
 * coreManager before closing.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class DialogMoveClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;
    private final Dialog dialog;
    private final View panel;

    DialogMoveClickListener(CloudAlbumFragment cloudAlbumFragment, View view, Dialog dialog) {
        this.fragment = cloudAlbumFragment;
        this.panel = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Drops the automatic backup's (type 3) tasks before hiding the panel and closing the dialog.
        this.fragment.coreManager.uploadTasks().clearByType(3);
        ViewUtils.setVisibility(this.panel, View.GONE);
        this.dialog.dismiss();
    }
}
