/*
 * Removes only the upload tasks of type 3 through clearByType, then hides the given view with
 * visibility 8 (View.GONE) and dismisses the dialog; tasks of other types stay queued.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class CloudAlbumMoveListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View view;
    final CloudAlbumNodeActivity activity;

    CloudAlbumMoveListener(CloudAlbumNodeActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View clickedView) {
        this.activity.appCore.uploadTasks().clearByType(3);
        ViewUtils.setVisibility(this.view, 8);
        this.dialog.dismiss();
    }
}
