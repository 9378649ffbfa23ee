/*
 * Routes clicks on the delete, download and share buttons to the fragment. Download acts on the
 * checked items of the adapter that matches viewMode. In viewMode 1 the checked albums are
 * expanded through getSelectedItems, in viewMode 0 the file adapter's checked items are used, and
 * any other mode does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpanplayer.R;

class CloudAlbumButtonClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;

    CloudAlbumButtonClickListener(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                this.fragment.deleteSelected();
                return;
            case R.id.btnDownload:
                if (this.fragment.viewMode == 1) {
                    CloudAlbumFragment.handleMenuAction(this.fragment, CloudAlbumFragment.getSelectedItems(this.fragment, this.fragment.albumAdapter.getCheckedAlbums()));
                    return;
                } else if (this.fragment.viewMode == 0) {
                    CloudAlbumFragment.handleMenuAction(this.fragment, this.fragment.fileAdapter.getCheckedItems());
                    return;
                } else {
                    return;
                }
            case R.id.btnShare:
                this.fragment.shareSelected();
                return;
            default:
                // Clicks from views with any other id are ignored.
                return;
        }
    }
}
