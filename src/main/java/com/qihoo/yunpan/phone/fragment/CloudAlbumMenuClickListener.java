/*
 * Dispatches taps on menu entries by the Integer stored in the view's tag: 1 acts on the checked
 * items, 3 deletes and 2 shares. For category 1 the items come from the album adapter, expanded
 * through getSelectedItems, in viewMode 1, or from the file adapter in viewMode 0. Other
 * categories always use the file adapter.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class CloudAlbumMenuClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;

    CloudAlbumMenuClickListener(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void onClick(View view) {
        // Every menu view must carry an Integer tag; values other than 1, 2 and 3 do nothing.
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue == 1) {
            if (Integer.valueOf(this.fragment.category).intValue() == 1) {
                if (this.fragment.viewMode == 1) {
                    CloudAlbumFragment.handleMenuAction(this.fragment, CloudAlbumFragment.getSelectedItems(this.fragment, this.fragment.albumAdapter.getCheckedAlbums()));
                } else if (this.fragment.viewMode == 0) {
                    CloudAlbumFragment.handleMenuAction(this.fragment, this.fragment.fileAdapter.getCheckedItems());
                }
            } else {
                CloudAlbumFragment.handleMenuAction(this.fragment, this.fragment.fileAdapter.getCheckedItems());
            }
        } else if (intValue == 3) {
            this.fragment.deleteSelected();
        } else if (intValue == 2) {
            this.fragment.shareSelected();
        }
    }
}
