package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class MoreMenuAnimationListener
        extends AnimationListenerAdapter
{


    MoreMenuAnimationListener(MoreMenuPopup paramMoreMenuPopup)
    {   this.menu = paramMoreMenuPopup;
    }

    /**
     * Posting through a Handler on the calling thread's looper runs the dismissal after this
     * animation callback returns.
     */
    public void onAnimationEnd(Animation paramAnimation)
    {
        Handler localHandler = new Handler();
        localHandler.post(new MoreMenuDismissRunnable(this));
    }

    final MoreMenuPopup menu;
}
