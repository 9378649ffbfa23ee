/*
 * Tab bar whose current tab is marked by a highlighted TextMainTab that slides horizontally
 * between tabs; tab 1 also opens a popup grid of file categories. The constructor wires clicks and
 * places a static "first" highlight inside the selected tab's container. On the first selection
 * change, createIndicator swaps it for a "move" view in the root layout, which later selections
 * animate. onClick maps tab1 and tab2 to indices 1 and 2, and re-tapping tab 1 toggles the popup,
 * whose item and dismiss listeners rewrite labels and arrows. The TabSelectListener hears each
 * change with the new and old index.
 */
package com.qihoo.yunpan.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.listener.TabSelectListener;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CategoryTabBar extends LinearLayout implements View.OnClickListener {

    private RelativeLayout tabContainer;
    /**
     * Size of the static highlight, read in createIndicator after layout; the width also centers
     * the sliding highlight over a tab.
     */
    private int tabWidth;
    private int tabHeight;
    /**
     * Root-relative left of the original highlight, which is also the sliding view's left margin;
     * animation targets subtract it because translations are relative to that start.
     */
    private int indicatorOffset;
    /**
     * End X of the last translation, reused as the next animation's start because fillAfter keeps
     * the view drawn there while its layout position stays at the margin.
     */
    private int lastTranslateX;
    /**
     * Starts at -1, but the constructor overwrites it before any other use.
     */
    int selectedIndex = -1;
    int previousIndex = 0;
    /**
     * View id of the tab under the highlight; an equal id lets setSelectedTabIndex skip the slide.
     */
    private int selectedTabId = 0;
    private int pendingIndex = 0;
    private TabSelectListener listener;
    /**
     * Last badge resource set or removed on any tab, so getNumDrawableShown reflects the latest
     * call rather than per-tab state.
     */
    private int numDrawableRes = 0;
    private Context context;
    PopupWindow popupWindow;
    private GridView gridView;
    private FrameLayout backgroundFrame;
    private CoreManager sessionManager;
    TextMainTab firstTab;
    /**
     * Sliding highlight, found by its "move" tag; null until the first selection change creates
     * it, so callers fall back to firstTab.
     */
    TextMainTab moveTab;
    ActionListener actionDispatcher;
    /**
     * Parallel arrays indexed by tab position: clickable tab view ids, their container ids, and
     * label string resource ids.
     */
    int[] tabIds;
    private int[] tabContainerIds;
    int[] tabLabelIds;
    private int[] categoryIcons = new int[] {
            R.drawable.ca_icon_img,
            R.drawable.ca_icon_file,
            R.drawable.ca_icon_music,
            R.drawable.ca_icon_video
    };

    /**
     * Order must match categoryIcons, because CategoryItemClickListener reads a grid position back
     * through this array.
     */
    String[] categoryNames = new String[] { "图片", "文档", "音乐", "视频" };
    private final Runnable updateTitleTask = new TabTitleUpdater(this);
    private boolean indicatorReady = false;

    public CategoryTabBar(Context context, int[] tabViewIds, int[] layoutIds, int[] layoutDrawableIds, int selectedTabIndex,
            ActionListener actionListener) {
        super(context);
        inflate(context, R.layout.tab_view, this);
        this.context = context;
        tabIds = tabViewIds;
        tabContainerIds = layoutIds;
        tabLabelIds = layoutDrawableIds;
        selectedIndex = selectedTabIndex;
        actionDispatcher = actionListener;
        sessionManager = CoreManager.getInstance();
        indicatorReady = false;
        // setupTabs needs the id arrays and selectedIndex assigned above.
        setupTabs();
        // selectedIndex already equals the argument here, so this call returns without creating
        // the indicator or notifying anyone.
        setSelectedTabIndex(selectedIndex);
    }

    private void setupTabs() {
        final int tabCount = tabIds.length;

        // Each loop reads tabContainerIds and tabLabelIds by tabIds' indices, so those arrays need
        // at least as many entries.
        for (int i = 0; i < tabCount; i++) {
            findViewById(tabIds[i]).setOnClickListener(this);
        }

        for (int i = 0; i < tabCount; i++) {
            findViewById(tabContainerIds[i]).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < tabCount; i++) {
            TextMainTab tab = ((TextMainTab) findViewById(tabIds[i]));
            tab.setText(tabLabelIds[i]);
        }

        tabContainer = (RelativeLayout) findViewById(R.id.root);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the highlight centers in its container.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        firstTab = new TextMainTab(getContext());
        firstTab.setTag("first");
        // selectedIndex must be a valid tab position here; the static highlight starts on it with
        // that tab's label.
        firstTab.setText(tabLabelIds[selectedIndex]);
        firstTab.setTextColor(getResources().getColor(R.color.favorite_tab_hightext));
        firstTab.setTextSize((int) getResources().getDimension(R.dimen.tab_text_size));
        firstTab.setBackgroundResource(R.drawable.main_tab_selected);
        ((RelativeLayout) findViewById(tabContainerIds[selectedIndex])).addView(firstTab, params);
        selectedTabId = tabIds[selectedIndex];
        // The popup is built during construction, so the context must already be an Activity.
        createCategoryPopup();
    }

    public void showNewPointBadge() {
        // Only tab index 2 gets the badge, shown while user settings say it is unseen; this needs
        // at least three tabs.
        if (!CoreManager.getInstance().getUserData().settings.isNewPointShown()) {
            ((TextMainTab) findViewById(tabIds[2])).setStatus(R.drawable.new_point);
        }
    }

    public void setListener(TabSelectListener lsn) {
        listener = lsn;
    }

    public void setSelectedTabIndex(int index) {
        // Reselecting the current index does nothing, not even a listener call.
        if (index != selectedIndex) {
            // The indicator is built lazily because it copies the first highlight's size and
            // position, which exist only after layout.
            if (!indicatorReady) {
                initIndicator();
                indicatorReady = true;
            }
            moveTab = (TextMainTab) tabContainer.findViewWithTag("move");
            int oldIndex = selectedIndex;
            selectedIndex = index;
            previousIndex = oldIndex;
            boolean selected = false;
            int x = 0;
            if (selectedTabId != tabIds[selectedIndex]) {
                // Centers the highlight on the tab in root coordinates. For example, container
                // left 200 plus tab left 10 plus half tab width 50, minus half highlight width 40,
                // gives x = 220.
                x = ((RelativeLayout) getTabView(selectedIndex).getParent()).getLeft() + getTabView(selectedIndex).getLeft()
                        + getTabView(selectedIndex).getWidth() / 2 - tabWidth / 2;
                selectedTabId = tabIds[selectedIndex];
                selected = true;
            }
            if (selected) {
                // With indicatorOffset 20, the view slides from its last offset to 200, so it is
                // drawn at 220.
                TranslateAnimation ta = new TranslateAnimation(lastTranslateX, x - indicatorOffset,
                        0, 0);
                lastTranslateX = x - indicatorOffset;
                ta.setDuration(200);
                ta.setFillAfter(true);
                moveTab.bringToFront();
                moveTab.resetStatus();
                // Text goes transparent for the slide; TabSlideEndListener restores label and
                // color at the end.
                moveTab.setTextColor(0);
                ta.setAnimationListener(new TabSlideEndListener(this));
                moveTab.startAnimation(ta);
            }
            if (listener != null) {
                // Notified even when the tab id matched and no slide ran.
                listener.onTabSelected(selectedIndex, oldIndex);
            }
        }
    }

    /**
     * Re-slides the highlight to index even when it is already selected, keeping its text visible.
     * The popup open, item pick and dismiss paths use it to re-anchor on tab 1.
     */
    public void setSelectedSameTabIndex(int index) {
        // previousIndex takes the old index even when index equals it; TabTitleUpdater reads it
        // later.
        previousIndex = selectedIndex;
        if (!indicatorReady) {
            initIndicator();
            indicatorReady = true;
        }
        moveTab = (TextMainTab) tabContainer.findViewWithTag("move");
        int oldIndex = selectedIndex;
        selectedIndex = index;
        int x = ((RelativeLayout) getTabView(selectedIndex).getParent()).getLeft() + getTabView(selectedIndex).getLeft()
                + getTabView(selectedIndex).getWidth() / 2 - tabWidth / 2;
        selectedTabId = tabIds[selectedIndex];
        TranslateAnimation ta = new TranslateAnimation(lastTranslateX, x - indicatorOffset, 0, 0);
        lastTranslateX = x - indicatorOffset;
        ta.setDuration(200);
        ta.setFillAfter(true);
        moveTab.bringToFront();
        ta.setAnimationListener(new TabSameSlideEndListener(this));
        moveTab.startAnimation(ta);
        if (listener != null) {
            listener.onTabSelected(selectedIndex, oldIndex);
        }
    }

    private void initIndicator() {
        createIndicator((RelativeLayout) findViewById(tabContainerIds[selectedIndex]));
    }

    // Replaces the static "first" tab with a sliding "move" tab placed at the same position.
    private void createIndicator(RelativeLayout tabLayout) {
        // Runs once, guarded by indicatorReady, because the "first" tab is removed below and would
        // not be found again.
        TextMainTab tab = (TextMainTab) tabLayout.findViewWithTag("first");
        tabWidth = tab.getWidth();
        tabHeight = tab.getHeight();
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                tabWidth, tabHeight);
        int left = tab.getLeft();
        // The new view lives in the root layout, so each margin adds the container's offset to the
        // tab's offset inside it.
        params.leftMargin = ((RelativeLayout) tab.getParent()).getLeft() + left;
        int top = tab.getTop();
        params.topMargin = ((RelativeLayout) tab.getParent()).getTop() + top;
        left = tab.getLeft();
        indicatorOffset = ((RelativeLayout) tab.getParent()).getLeft() + left;
        TextMainTab newTab = new TextMainTab(getContext());
        newTab.setTag("move");
        newTab.setTextColor(getResources().getColor(R.color.favorite_tab_hightext));
        newTab.setTextSize((int) getResources().getDimension(R.dimen.tab_text_size));
        newTab.setBackgroundResource(R.drawable.main_tab_selected);
        tabContainer.addView(newTab, params);
        tabLayout.removeView(tab);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tab1 or tab2 maps to index 0.
        int currentIndex = 0;
        switch (v.getId()) {
            case R.id.tab1:
                currentIndex = 1;
                break;
            case R.id.tab2:
                currentIndex = 2;
                break;
        }
        // A tap on the current tab only matters for index 1, where it toggles the category popup.
        if (currentIndex == selectedIndex) {
            if (currentIndex == 1) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismissCategoryPopup();

                } else {
                    if (moveTab != null) {
                        // Re-anchors the sliding highlight on tab 1 before the arrow flips up;
                        // without the move view, the static first tab shows the arrow.
                        setSelectedSameTabIndex(1);
                        moveTab.setArrowDrawable(R.drawable.icon_arrow_up);

                    } else {
                        firstTab.setArrowDrawable(R.drawable.icon_arrow_up);
                    }
                    showCategoryPopup(v);
                }

            }
        } else {
            setSelectedTabIndex(currentIndex);
        }
    }

    private TextMainTab getTabView(int index) {
        return (TextMainTab) findViewById(tabIds[index]);
    }

    public void setTabNumDrawable(int index, int numDrawable) {
        // An index at or past tabIds.length is ignored.
        if (index < tabIds.length) {
            numDrawableRes = numDrawable;
            ((TextMainTab) findViewById(tabIds[index])).setNumDrawableRes(numDrawable);
        }
    }

    public boolean getNumDrawableShown() {
        return numDrawableRes > 0;
    }

    public boolean removeTabNumDrawable(int index) {
        boolean res = false;
        if (index < tabIds.length) {
            numDrawableRes = 0;
            // Returns TextMainTab's result, or false when the index is out of range.
            res = ((TextMainTab) findViewById(tabIds[index])).removeNumDrawable();
        }
        return res;
    }

    public void createCategoryPopup() {

        // This cast requires the tab bar's context to be an Activity.
        LayoutInflater mLayoutInflater = ((Activity) context).getLayoutInflater();
        View contentView = mLayoutInflater.inflate(R.layout.category_popup, null);
        gridView = (GridView) contentView.findViewById(R.id.gridView);
        backgroundFrame = (FrameLayout) contentView.findViewById(R.id.bg);
        backgroundFrame.setOnClickListener(new PopupDismissClickListener(this));
        // One row, with a column per category name.
        gridView.setNumColumns(categoryNames.length);
        gridView.setAdapter(getAdapter());
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));

        // A transparent selector hides the grid's press highlight.
        gridView.setSelector(new ColorDrawable(0));
        popupWindow = new PopupWindow(contentView, -1, -2); // 宽度为满屏宽度
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Every dismissal, including background taps and item picks, ends in PopupDismissListener,
        // which points the arrow down again.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // Being focusable lets the popup take key events such as back.
        popupWindow.setFocusable(true);
    }

    public void dismissCategoryPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private ListAdapter getAdapter() {
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        // The loop bound is categoryIcons.length, so categoryNames must have at least as many
        // entries.
        for (int i = 0; i < categoryIcons.length; i++) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("image", categoryIcons[i]);
            data.put("name", categoryNames[i]);
            datas.add(data);
        }

        // Keys "image" and "name" feed ca_img and ca_title respectively.
        SimpleAdapter adapter = new SimpleAdapter(context, datas, R.layout.category_popup_grid_item, new String[] { "image", "name" },
                new int[] { R.id.ca_img, R.id.ca_title });
        return adapter;
    }

    public void showCategoryPopup(View parent) {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Shifts the popup up by 3 dp so it overlaps the tab; at density 2.0 that is -6 px.
        popupWindow.showAsDropDown(parent, 0, -(int) (3 * AppConfig.screenDensity));
        backgroundFrame.startAnimation(ViewUtils.createPopupAnimation());
    }
}
