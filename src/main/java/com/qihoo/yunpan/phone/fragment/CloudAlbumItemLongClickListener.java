/*
 * Starts checking items on a long press. This happens only outside select mode and outside
 * operationModes 1 and 2: it clears the highlight, brings up the operation bar if it is hidden,
 * toggles the pressed item and redraws the list. It always returns true, so the long press is
 * consumed even when nothing changes.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpanplayer.R;
import com.qihoo.yunpan.core.beans.FileItem;

class CloudAlbumItemLongClickListener implements View.OnLongClickListener {
    final CloudAlbumFragment albumFragment;

    CloudAlbumItemLongClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!this.albumFragment.fileAdapter.isSelectMode() && this.albumFragment.operationMode != 1 && this.albumFragment.operationMode != 2) {
            // The position comes from a tag keyed by the list item layout id, unlike the click
            // listeners, which read a FileItemHolder tag.
            int position = ((Integer) v.getTag(R.layout.listitem_filelist)).intValue();
            FileItem fileItem = (FileItem) this.albumFragment.fileAdapter.getItem(position);
            this.albumFragment.fileAdapter.clearHighlight();
            if (!this.albumFragment.operationBar.isShowing()) {
                this.albumFragment.operationMode = 0;
                this.albumFragment.switchMode(4);
            }
            if (!this.albumFragment.isAnimating && (this.albumFragment.operationMode == 4 || this.albumFragment.operationMode == 1 || this.albumFragment.operationMode == 2 || this.albumFragment.operationMode == 3)) {
                this.albumFragment.fileAdapter.toggleChecked(fileItem);
            }
            this.albumFragment.fileAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
