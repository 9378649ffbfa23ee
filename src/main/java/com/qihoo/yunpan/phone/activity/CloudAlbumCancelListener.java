/*
 * When its dialog is cancelled, hides the given view by setting its visibility to 8, which is
 * View.GONE, and changes nothing else.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class CloudAlbumCancelListener implements DialogInterface.OnCancelListener {
    private final View view;
    final CloudAlbumNodeActivity activity;

    CloudAlbumCancelListener(CloudAlbumNodeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onCancel(DialogInterface dialogInterface) {
        ViewUtils.setVisibility(this.view, 8);
    }
}
