/*
 * Animation listener that, when the animation ends, posts a MoreMenuDismissRunnable to the current
 * thread's message queue, so the popup is dismissed on a later pass rather than inside the
 * callback.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class MoreMenuAnimationListener
        extends AnimationListenerAdapter
{


    MoreMenuAnimationListener(MoreMenuPopup menu)
    {   this.menu = menu;
    }

    public void onAnimationEnd(Animation animation)
    {
        new Handler().post(new MoreMenuDismissRunnable(this));
    }

    final MoreMenuPopup menu;
}
