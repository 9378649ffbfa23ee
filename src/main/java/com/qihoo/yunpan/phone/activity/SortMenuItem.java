/*
 * One sort menu entry: an icon and a title resource id, where zero means none.
 */
package com.qihoo.yunpan.phone.activity;

class SortMenuItem {
    int icon;
    int title;
    final SortMenu menu;

    SortMenuItem(SortMenu menu) {
        this.menu = menu;
    }
}
