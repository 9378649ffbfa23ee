/*
 * Tracks the album fragment's operation-bar animation by setting the fragment's isAnimating flag
 * while it runs, then hiding the bar and clearing the flag when it ends. The item click listeners
 * read isAnimating and skip toggling checks while it is true.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class CloudAlbumAnimationListener extends AnimationListenerAdapter {
    final CloudAlbumFragment albumFragment;

    CloudAlbumAnimationListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.albumFragment.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        albumFragment.operationBar.setVisibility(View.GONE);
        this.albumFragment.isAnimating = false;
    }
}
