/*
 * Finishes a tab-change slide: when the animation ends, the sliding tab gets the selected tab's
 * label and its highlight color back, replacing the transparent text used while it moved.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

import com.qihoo.yunpanplayer.R;

class TabSlideEndListener implements Animation.AnimationListener {
    final CategoryTabBar tabBar;

    TabSlideEndListener(CategoryTabBar tab) {
        this.tabBar = tab;
    }

    public void onAnimationEnd(Animation animation) {
        this.tabBar.moveTab.setText(this.tabBar.tabLabelIds[this.tabBar.selectedIndex]);
        this.tabBar.moveTab.setTextColor(this.tabBar.getResources().getColor(
                R.color.favorite_tab_hightext));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
