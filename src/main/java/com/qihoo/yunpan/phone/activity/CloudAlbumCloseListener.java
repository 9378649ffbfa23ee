/*
 * Hides the given view with visibility 8 (View.GONE) and dismisses the dialog, leaving the upload
 * queue untouched, unlike the clear and move listeners.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class CloudAlbumCloseListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View view;
    final CloudAlbumNodeActivity activity;

    CloudAlbumCloseListener(CloudAlbumNodeActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View clickedView) {
        ViewUtils.setVisibility(this.view, 8);
        this.dialog.dismiss();
    }
}
