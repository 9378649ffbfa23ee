package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.ManagerLocks;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.Logger;

/**
 * When an upload finishes during auto backup, calls loadTimeline once and resets the counter so
 * later finishes skip it.
 */
class CloudAlbumUploadListener implements ActionListener {
    final CloudAlbumFragment albumFragment;

    CloudAlbumUploadListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        switch (action) {
            // an upload has finished
            case 137625618: {
                Logger.info("CloudAlbumFragment", "mAutoBackupCount: UPLOAD_FINISHED: " + albumFragment.autoBackupCount);
                if (albumFragment.autoBackupCount > 0) {
                    CloudAlbumFragment.loadTimeline(albumFragment, "0", "300", false);
                    albumFragment.autoBackupCount = 0;
                }
                return true;
            }
            default: {
                return ManagerLocks.NOT_HANDLED;
            }
        }
    }
}
