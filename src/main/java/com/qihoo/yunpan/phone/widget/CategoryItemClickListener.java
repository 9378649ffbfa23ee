/*
 * Handles taps in the category popup grid. The tapped position is looked up in the tab bar's
 * categoryNames, and the name picks an action code sent to the tab bar's dispatcher. The name then
 * labels the highlight and tab 1, and the popup closes.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryTabBar tabBar;

    CategoryItemClickListener(CategoryTabBar tab) {
        this.tabBar = tab;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String itemName = this.tabBar.categoryNames[position];
        String text = "";
        if (itemName.equals("图片")) {
            this.tabBar.actionDispatcher.actionPerformed(419430401);
            text = "图片";
        } else if (itemName.equals("文档")) {
            this.tabBar.actionDispatcher.actionPerformed(419430402);
            text = "文档";
        } else if (itemName.equals("音乐")) {
            this.tabBar.actionDispatcher.actionPerformed(419430403);
            text = "音乐";
        } else if (itemName.equals("视频")) {
            this.tabBar.actionDispatcher.actionPerformed(419430404);
            text = "视频";
        } else if (itemName.equals("其他文件")) {
            text = "其他文件";
            this.tabBar.actionDispatcher.actionPerformed(419430405);
        }
        // The sliding highlight exists only after a first selection change; until then the static
        // first tab carries the label. If no name matched, text stays empty and the labels are
        // cleared.
        if (this.tabBar.moveTab != null) {
            this.tabBar.setSelectedSameTabIndex(1);
            this.tabBar.moveTab.setText(text);
        } else {
            this.tabBar.firstTab.setText(text);
        }
        TextMainTab textTab = (TextMainTab) this.tabBar.findViewById(this.tabBar.tabIds[1]);
        textTab.setText(text);
        if (this.tabBar.popupWindow.isShowing()) {
            this.tabBar.popupWindow.dismiss();
        }
    }
}
