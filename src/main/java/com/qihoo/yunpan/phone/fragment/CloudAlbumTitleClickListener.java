/*
 * Forwards every click on the view it is attached to the fragment's onTitleClick, whichever view
 * was clicked.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class CloudAlbumTitleClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;

    CloudAlbumTitleClickListener(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onTitleClick();
    }
}
