package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.support.v4.view.SmoothViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.yunpan.phone.widget.biz.InfoBarView;
import com.qihoo.yunpanplayer.R;

/**
 * Content of the main screen: the title bar (its title view is the tab bar), an optional transfer
 * bar below it and the pager of the main fragments. Menus that fragments add (addView) lie over
 * all of it.
 */
public class MainView extends FrameLayout {
    public final SmoothViewPager pager;
    public InfoBarView transferBar;
    private final FrameLayout titleContainer;
    private final FrameLayout transferBarContainer;

    public MainView(Context context) {
        super(context);
        inflate(context, R.layout.main_view, this);
        pager = (SmoothViewPager) findViewById(R.id.main_pager);
        titleContainer = (FrameLayout) findViewById(R.id.title_view_container);
        transferBarContainer = (FrameLayout) findViewById(R.id.transfer_bar_container);
    }

    public void setTitleView(View titleView) {
        titleContainer.removeAllViews();
        if (titleView != null) {
            titleContainer.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the transfer bar under the title; null removes it.
     */
    public void setTransferBar(InfoBarView bar) {
        transferBarContainer.removeAllViews();
        transferBar = bar;
        if (bar != null) {
            transferBarContainer.addView(bar);
        }
    }
}
