/*
 * Opens a DownloadProgressDialog for the tapped album item and runs it with the fragment's core
 * manager. The item is looked up through the FileItemHolder position in the view's tag, and the
 * dialog reports back to CloudAlbumItemMenuCallback, which redraws the list.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.holder.FileItemHolder;
import com.qihoo.yunpan.phone.fragment.dialog.DownloadProgressDialog;

class CloudAlbumItemMenuListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;

    CloudAlbumItemMenuListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FileItem item = (FileItem) this.albumFragment.fileAdapter.getItem(((FileItemHolder) v.getTag()).position);
        new DownloadProgressDialog(this.albumFragment.getActivity(), item, this.albumFragment.coreManager, new CloudAlbumItemMenuCallback(this)).execute();
    }
}
