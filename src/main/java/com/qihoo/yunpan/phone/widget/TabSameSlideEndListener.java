/*
 * Once a same-tab slide animation ends, sets the sliding tab's text to the label resource for the
 * tab bar's current selectedIndex.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

class TabSameSlideEndListener implements Animation.AnimationListener {
    final CategoryTabBar tabBar;

    TabSameSlideEndListener(CategoryTabBar tab) {
        this.tabBar = tab;
    }

    public void onAnimationEnd(Animation animation) {
        this.tabBar.moveTab.setText(this.tabBar.tabLabelIds[this.tabBar.selectedIndex]);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
