/*
 * Sets its target view to GONE once the animation ends, so after animating out the view no longer
 * takes layout space.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener {
    final AnimationHelper host;
    private View target;

    public HideAfterAnimationListener(AnimationHelper context, View view) {
        this.host = context;
        this.target = view;
    }

    public void onAnimationEnd(Animation animation) {
        this.target.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
