/*
 * Handles a tap on an album item's selection target. In select mode it toggles the item's check.
 * The exception is tapping the only checked item while operationMode is neither 1 nor 2, which
 * leaves select mode through switchMode(0). Outside select mode it highlights the item and passes
 * it to the fragment's file opener, together with a serialized one-item list.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.FileListSerializer;
import com.qihoo.yunpan.phone.holder.FileItemHolder;

import java.util.ArrayList;

class CloudAlbumItemSelectListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;

    CloudAlbumItemSelectListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FileItem fileItem = (FileItem) this.albumFragment.fileAdapter.getItem(((FileItemHolder) v.getTag()).position);
        // The highlight is cleared first in every case; the open branch then sets it again for the
        // tapped item.
        this.albumFragment.fileAdapter.clearHighlight();
        if (this.albumFragment.fileAdapter.isSelectMode()) {
            if (this.albumFragment.fileAdapter.getCheckedCount() == 1) {
                ArrayList<FileItem> selectedFiles = this.albumFragment.fileAdapter.getCheckedItems();
                if (fileItem.nid.equals(((FileItem) selectedFiles.get(0)).nid) && this.albumFragment.operationMode != 2 && this.albumFragment.operationMode != 1) {
                    this.albumFragment.switchMode(0);
                } else {
                    this.albumFragment.fileAdapter.toggleChecked(fileItem);
                }
            } else {
                this.albumFragment.fileAdapter.toggleChecked(fileItem);
            }
        } else {
            this.albumFragment.fileAdapter.setHighlightId(fileItem.nid);
            this.albumFragment.fileAdapter.notifyDataSetChanged();
            ArrayList<FileItem> list1 = new ArrayList<FileItem>();
            list1.add(fileItem);
            // Results other than 0 or 1 hand the item to openFile.
            int openFileResult = this.albumFragment.fileOpener.open(fileItem, FileListSerializer.serialize(list1));
            if (openFileResult != 0 && openFileResult != 1) {
                CloudAlbumFragment.openFile(this.albumFragment, fileItem);
            }
        }
    }
}
