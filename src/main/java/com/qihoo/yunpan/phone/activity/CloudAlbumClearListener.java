/*
 * Empties the whole upload task queue, then hides the given view with visibility 8 (View.GONE) and
 * dismisses the dialog that holds this button.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class CloudAlbumClearListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View view;
    final CloudAlbumNodeActivity activity;

    CloudAlbumClearListener(CloudAlbumNodeActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View clickedView) {
        this.activity.appCore.uploadTasks().clearQueue();
        ViewUtils.setVisibility(this.view, 8);
        this.dialog.dismiss();
    }
}
