package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

/**
 * Animation listener for the downloaded list's bottom bar.
 */
class DownloadedAnimationEndListener extends AnimationListenerAdapter
{
    final DownloadedListActivity activity;

    DownloadedAnimationEndListener(DownloadedListActivity listActivity)
    {
        super();
        this.activity = listActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hidden only after the animation ends, so the bar stays visible while it animates.
        this.activity.bottomBar.setVisibility(View.GONE);
    }
}
