/*
 * Tracks animation state on the owning SlidingBarLayout: its animating flag is cleared when an
 * animation starts and set when it ends.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

class BarAnimationListener implements Animation.AnimationListener {
    final SlidingBarLayout slidingLayout;

    BarAnimationListener(SlidingBarLayout layout) {
        this.slidingLayout = layout;
    }

    public void onAnimationEnd(Animation animation) {
        this.slidingLayout.animating = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.slidingLayout.animating = false;
    }
}
