/*
 * Animation listener that, when an animation ends, posts the popup dismissal to a Handler on the
 * current thread's looper instead of dismissing inside the callback.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class SortMenuAnimListener extends AnimationListenerAdapter {
    final SortMenu sortMenu;

    SortMenuAnimListener(SortMenu sortMenu) {
        this.sortMenu = sortMenu;
    }

    public void onAnimationEnd(Animation animation) {
        Handler handler = new Handler();
        handler.post(new DismissSortMenuRunnable(this));
    }
}
