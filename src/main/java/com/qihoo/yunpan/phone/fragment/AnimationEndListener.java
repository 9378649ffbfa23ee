/*
 * Hides the fragment's multiMenu view once the animation this listener is attached to ends. Only
 * onAnimationEnd is overridden; the adapter supplies the other callbacks. Hiding at the end rather
 * than the start lets the animation play out on screen first.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class AnimationEndListener extends AnimationListenerAdapter {

    final LocalVideoListFragment fragment;

    AnimationEndListener(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, so it stops taking space.
        fragment.multiMenu.setVisibility(View.GONE);
    }
}
