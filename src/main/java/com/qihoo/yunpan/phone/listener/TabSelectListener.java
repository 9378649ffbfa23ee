package com.qihoo.yunpan.phone.listener;

/**
 * Told by the tab bar when the selected tab changes: the new index, then the previous one.
 */
public interface TabSelectListener {
    void onTabSelected(int selectedTabIndex, int previousTabIndex);
}
