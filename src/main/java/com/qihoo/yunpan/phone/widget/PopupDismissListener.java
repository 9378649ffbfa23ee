/*
 * After the category popup closes, re-slides the highlight onto tab 1 when the sliding view
 * exists, otherwise uses the static first tab, and points the arrow back down.
 */
package com.qihoo.yunpan.phone.widget;

import android.widget.PopupWindow;

import com.qihoo.yunpanplayer.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CategoryTabBar tabBar;

    PopupDismissListener(CategoryTabBar tab) {
        this.tabBar = tab;
    }

    public void onDismiss() {
        if (tabBar.moveTab != null) {
            this.tabBar.setSelectedSameTabIndex(1);
            this.tabBar.moveTab.setArrowDrawable(R.drawable.icon_arrow_down);

        } else {
            this.tabBar.firstTab.setArrowDrawable(R.drawable.icon_arrow_down);
        }
    }
}
