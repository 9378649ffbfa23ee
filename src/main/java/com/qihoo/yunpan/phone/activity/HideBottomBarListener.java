package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

/**
 * End of the upload screen's bottom-bar hide animation: the bar is removed from the layout only
 * then, so it stays visible while it slides out.
 */
class HideBottomBarListener extends AnimationListenerAdapter {
    final UploadActivity activity;

    HideBottomBarListener(UploadActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.bottomBar.setVisibility(View.GONE);
    }
}
