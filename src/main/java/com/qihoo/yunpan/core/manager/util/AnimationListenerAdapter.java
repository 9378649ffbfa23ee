package com.qihoo.yunpan.core.manager.util;

import android.view.animation.Animation;

/**
 * Empty AnimationListener, so subclasses override only the callbacks they need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
