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
        FileItem fileItem = (FileItem) this.albumFragment.albumAdapter.getItem(((FileItemHolder) v.getTag()).position);
        // Every tap clears the highlight first.
        this.albumFragment.albumAdapter.clearHighlight();
        if (this.albumFragment.albumAdapter.isSelectMode()) {
            if (this.albumFragment.albumAdapter.getSelectedCount() == 1) {
                ArrayList<FileItem> selectedFiles = this.albumFragment.albumAdapter.getSelectedItems();
                // Tapping the only selected item leaves selection mode, unless in mode 1 or 2.
                if (fileItem.id.equals(((FileItem) selectedFiles.get(0)).id) && this.albumFragment.operationMode != 2 && this.albumFragment.operationMode != 1) {
                    this.albumFragment.switchMode(0);
                } else {
                    this.albumFragment.albumAdapter.toggleSelection(fileItem);
                }
            } else {
                this.albumFragment.albumAdapter.toggleSelection(fileItem);
            }
        } else {
            this.albumFragment.albumAdapter.setHighlightId(fileItem.id);
            this.albumFragment.albumAdapter.notifyDataSetChanged();
            ArrayList<FileItem> list1 = new ArrayList<FileItem>();
            list1.add(fileItem);
            // Results other than 0 or 1 hand the item to access$7200.
            int openFileResult = this.albumFragment.fileOpener.open(fileItem, FileListSerializer.serialize(list1));
            if (openFileResult != 0 && openFileResult != 1) {
                CloudAlbumFragment.access$7200(this.albumFragment, fileItem);
            }
        }
    }
}
