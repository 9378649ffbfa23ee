package com.qihoo.yunpan.phone.fragment;

import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

/**
 * Hides the tip view once its animation ends.
 */
class AnimationEndListener extends AnimationListenerAdapter {

    final LocalVideoListFragment fragment;

    AnimationEndListener(LocalVideoListFragment localvideolistfragment) {
        super();
        fragment = localvideolistfragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so it stops taking space.
        fragment.multiMenu.setVisibility(8);
    }
}
