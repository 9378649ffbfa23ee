package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

/**
 * End of the upload screen's bottom-bar show animation: the bar stays shown.
 */
class ShowBottomBarListener extends AnimationListenerAdapter {
    final UploadActivity activity;

    ShowBottomBarListener(UploadActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.bottomBar.setVisibility(View.VISIBLE);
    }
}
