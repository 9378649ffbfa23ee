/*
 * When an animation ends, clears the fragment's isAnimating flag, hides its animation layer and
 * posts an AnimationClearRunnable that empties that layer 50 ms later, once the layer is already
 * hidden.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class AnimationLayerListener extends AnimationListenerAdapter {
    final CloudAlbumFragment fragment;

    AnimationLayerListener(CloudAlbumFragment cloudAlbumFragment) {
        this.fragment = cloudAlbumFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.isAnimating = false;
        this.fragment.animationLayer.setVisibility(View.GONE);
        this.fragment.animationLayer.postDelayed(new AnimationClearRunnable(this), 50L);
    }
}
