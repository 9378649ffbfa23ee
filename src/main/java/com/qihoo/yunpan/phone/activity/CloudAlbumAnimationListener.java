/*
 * When the menu animation ends, hides the menu container at once, and 50 ms later posts a runnable
 * that removes the container's child views.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class CloudAlbumAnimationListener extends AnimationListenerAdapter {
    final CloudAlbumNodeActivity activity;

    CloudAlbumAnimationListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.menuContainer.setVisibility(View.GONE);
        this.activity.menuContainer.postDelayed(new CloudAlbumCleanRunnable(this), 50L);
    }
}
