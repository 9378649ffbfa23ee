/*
 * Forwards every click on its view to the album fragment's actionPerformed with one fixed action
 * code, whichever view was clicked.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class CloudAlbumClickListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;

    CloudAlbumClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.albumFragment.actionPerformed(406323210);
    }
}
