/*
 * Dispatches a tab click by the Integer tag on the clicked view: 1 opens the adapter's selected
 * items, 2 shares and 3 opens the more menu. Other tags do nothing, and every tab view needs an
 * Integer tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class CloudAlbumTabListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumTabListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 1) {
            // The test reduces to mode == 0, so tag 1 does nothing in any other mode.
            if ((this.activity.mode != 1) && (this.activity.mode == 0))
                this.activity.openSelected(this.activity.albumAdapter.getSelectedItems());
        } else if (tag == 3)
            this.activity.onMoreClicked();
        else if (tag == 2)
            this.activity.onShareClicked();
    }
}
