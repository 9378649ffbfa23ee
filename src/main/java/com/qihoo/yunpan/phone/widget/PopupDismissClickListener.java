/*
 * Closes the category popup when its background frame is tapped, through
 * CategoryTabBar.dismissCategoryPopup.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final CategoryTabBar tabBar;

    PopupDismissClickListener(CategoryTabBar tab) {
        this.tabBar = tab;
    }

    public void onClick(View v) {
        this.tabBar.dismissCategoryPopup();
    }
}
