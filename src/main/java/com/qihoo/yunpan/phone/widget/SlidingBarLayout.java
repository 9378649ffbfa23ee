/*
 * Stacks an optional info bar above a main content view, with an optional footer pinned to the
 * bottom. setInfoBar animates bars in and out through AnimationHelper, moving the content down or
 * up by the bar's measured height. onMeasure gives the content whatever height a visible bar
 * leaves, and onLayout places bar, content and footer top to bottom. Specs for screen width and
 * fixed bar heights are built once from resources in the constructor.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.phone.widget.biz.InfoBarView;
import com.qihoo.yunpanplayer.R;

public class SlidingBarLayout extends ViewGroup {
    public InfoBarView infoBar;
    public final View contentView;
    private View footerView;
    /**
     * Exact spec of the display width, used to pre-measure a new info bar before it is attached.
     */
    private final int fullWidthSpec;
    private final int locationBarSpec;
    private final int statusBarSpec;
    private final int bottomTextSpec;
    /**
     * Set by BarAnimationListener and by the replace branch of setInfoBar.
     */
    boolean animating = false;
    /**
     * Remembered so the slide-out moves content back by the same distance it moved down.
     */
    private int measuredBarHeight = 0;
    private AnimationHelper animator = null;

    public SlidingBarLayout(Context context, View contentView, View v) {
        super(context);
        animator = new AnimationHelper(context);
        this.contentView = contentView;
        footerView = v;
        addView(contentView);
        if (v != null) {
            addView(v);
        }
        Resources res = getResources();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        fullWidthSpec = MeasureSpec.makeMeasureSpec(
                getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        locationBarSpec = MeasureSpec.makeMeasureSpec((int)
                res.getDimension(R.dimen.location_bar_height), MeasureSpec.EXACTLY);
        statusBarSpec = MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.status_bar_height),
                MeasureSpec.EXACTLY);
        bottomTextSpec = MeasureSpec.makeMeasureSpec((int)
                res.getDimension(R.dimen.bottom_text_height), MeasureSpec.EXACTLY);
    }

    public void setInfoBar(InfoBarView view) {
        // Null removes the current bar with animation, and does nothing when there is none.
        if (view == null) {
            if (infoBar != null) {
                animator.slideOut(infoBar, 500, 0);
                animator.translateUp(contentView, 500, 0, measuredBarHeight);
                removeView(infoBar);
                infoBar = null;
            }
        } else if (infoBar == null) {
            infoBar = view;
            // Measured before being added, because its height sets the slide distance for both bar
            // and content.
            view.measure(fullWidthSpec, statusBarSpec);
            measuredBarHeight = view.getMeasuredHeight();
            animator.slideIn(infoBar, 500, 0, measuredBarHeight, new BarAnimationListener(this));
            addView(infoBar);
            animator.translateDown(contentView, 500, 0, measuredBarHeight);
        } else {
            // Replacing an existing bar swaps views without any animation.
            animating = true;
            removeView(infoBar);
            infoBar = view;
            addView(infoBar);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int yPos = 0;
        // An invisible bar is treated as absent, and the content starts at the top.
        if (infoBar == null || infoBar.getVisibility() != View.VISIBLE) {
            contentView.layout(0, yPos, width, yPos + contentView.getMeasuredHeight());
        } else {
            infoBar.layout(0, yPos, width, yPos + infoBar.getMeasuredHeight());
            // Offsets the content by the bar's laid-out height, not its measured height.
            yPos += infoBar.getHeight();
            contentView.layout(0, yPos, width, yPos + contentView.getMeasuredHeight());
        }
        if (footerView != null) {
            // The footer's bottom edge is aligned to b.
            footerView.layout(0, b - footerView.getMeasuredHeight(), width, b);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (footerView != null) {
            // The footer is measured again below with bottomTextSpec, and that later measure is
            // the one kept.
            footerView.measure(widthMeasureSpec, locationBarSpec);
        }
        if (infoBar != null && infoBar.getVisibility() == View.VISIBLE) {
            infoBar.measure(widthMeasureSpec, statusBarSpec);
            // For example, a 1000 px height with a 60 px bar leaves content exactly 940 px.
            availableHeight -= infoBar.getMeasuredHeight();
        }
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));
        if (footerView != null) {
            footerView.measure(widthMeasureSpec, bottomTextSpec);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Reports the full spec sizes whatever their modes.
        setMeasuredDimension(width, height);
    }
}
