/*
 * Runnable that labels the sliding tab with the string of the previously selected tab's label
 * resource; moveTab must exist.
 */
package com.qihoo.yunpan.phone.widget;

class TabTitleUpdater implements Runnable {
    final CategoryTabBar tabBar;

    TabTitleUpdater(CategoryTabBar tab) {
        this.tabBar = tab;
    }

    public void run() {
        this.tabBar.moveTab.setText(this.tabBar.getResources().getString(
                this.tabBar.tabLabelIds[this.tabBar.previousIndex]));
    }
}
