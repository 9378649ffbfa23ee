/*
 * Handles a tap on an album list item. It looks the item up through the FileItemHolder position
 * stored as the view's tag, and does nothing while the fragment's ignoreItemClick is set. From the
 * adapter's checked count and the fragment's operationMode it decides whether to toggle the item's
 * check, leave the current mode, or first bring up the operation bar.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.holder.FileItemHolder;

import java.util.ArrayList;

class CloudAlbumItemClickListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;

    CloudAlbumItemClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!this.albumFragment.ignoreItemClick) {
            FileItem fileItem = (FileItem) this.albumFragment.fileAdapter.getItem(((FileItemHolder) v.getTag()).position);
            if (!this.albumFragment.fileAdapter.isSelectMode()) {
                // Outside select mode the highlight is cleared, except when operationMode is 1 or
                // 2.
                if (!(this.albumFragment.operationMode == 1 || this.albumFragment.operationMode == 2)) {
                    this.albumFragment.fileAdapter.clearHighlight();
                }
            }
            if (this.albumFragment.fileAdapter.getCheckedCount() == 1) {
                ArrayList<FileItem> selectedFiles = this.albumFragment.fileAdapter.getCheckedItems();
                // With exactly one item checked, tapping another item (compared by nid) toggles it
                // in modes 1 to 4. Tapping the checked item itself returns to mode 0, unless
                // operationMode is 1, in which case it is toggled.
                if (!fileItem.nid.equals(((FileItem) selectedFiles.get(0)).nid) || this.albumFragment.operationMode == 1) {
                    if (this.albumFragment.operationMode == 4 || this.albumFragment.operationMode == 1 || this.albumFragment.operationMode == 2 || this.albumFragment.operationMode == 3) {
                        this.albumFragment.fileAdapter.toggleChecked(fileItem);
                    }
                } else if (this.albumFragment.operationMode != 1) {
                    this.albumFragment.switchMode(0);
                }
            } else {
                // With zero or several items checked, a hidden operation bar is first brought up
                // by resetting operationMode to 0 and calling switchMode(4). The item is then
                // toggled unless the bar animation is still running.
                if (!this.albumFragment.operationBar.isShowing()) {
                    this.albumFragment.operationMode = 0;
                    this.albumFragment.switchMode(4);
                }
                if (!this.albumFragment.isAnimating && (this.albumFragment.operationMode == 4 || this.albumFragment.operationMode == 1 || this.albumFragment.operationMode == 2 || this.albumFragment.operationMode == 3)) {
                    this.albumFragment.fileAdapter.toggleChecked(fileItem);
                }
            }
        }
    }
}
