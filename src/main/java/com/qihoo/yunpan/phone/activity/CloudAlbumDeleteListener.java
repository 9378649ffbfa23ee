/*
 * Handles a dialog button: it acts on the activity's current selection, then hides the given view
 * with visibility 8 (View.GONE) and dismisses the dialog. The view is hidden and the dialog closed
 * whatever the selection count was.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;

class CloudAlbumDeleteListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View view;
    final CloudAlbumNodeActivity activity;

    CloudAlbumDeleteListener(CloudAlbumNodeActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    /**
     * Opens the selected item's local file with openTarget only when exactly one item is selected. Any
     * other count opens nothing.
     */
    public void onClick(View clickedView) {
        if (this.activity.selectedItems.size() == 1) {
            // The single entry is cast to AlbumItem, so selectedItems must hold AlbumItem objects
            // when this branch runs.
            FileUtils.open(((AlbumItem) this.activity.selectedItems.get(0)).localPath, this.activity.openTarget);
        } else {
            this.activity.selectedItems.size();
        }
        ViewUtils.setVisibility(this.view, 8);
        this.dialog.dismiss();
    }
}
