/*
 * Confirms a share dialog. Whenever the fragment's shareItems list holds one or more items, it
 * shares the link of the first one, cast to AlbumItem, then hides the panel and dismisses the
 * dialog. An empty list shares nothing but still closes the dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;

class ShareDialogConfirmListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;
    private final Dialog dialog;
    private final View panel;

    ShareDialogConfirmListener(CloudAlbumFragment cloudAlbumFragment, View view, Dialog dialog) {
        this.fragment = cloudAlbumFragment;
        this.panel = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int size = this.fragment.shareItems.size();
        if (size == 1) {
            FileUtils.shareLink(((AlbumItem) this.fragment.shareItems.get(0)).url, this.fragment.getActivity());
        } else if (size > 1) {
            FileUtils.shareLink(((AlbumItem) this.fragment.shareItems.get(0)).url, this.fragment.getActivity());
        }
        ViewUtils.setVisibility(this.panel, View.GONE);
        this.dialog.dismiss();
    }
}
