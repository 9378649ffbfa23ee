/*
 * Pairs an icon id and a title id for one grid cell.
 */
package com.qihoo.yunpan.phone.fragment;

class MoreItem {

    int iconRes;
    int titleRes;
    final MoreFragment fragment;

    MoreItem(MoreFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
