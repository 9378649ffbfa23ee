/*
 * Draws an extra view, the pinned header, over the list's children without adding it as a child.
 * The header is measured to the list's width in onMeasure, placed at the top-left in onLayout, and
 * drawn last in dispatchDraw while headerVisible is true. configureHeaderView writes the title
 * into the header's first TextView, re-measures the header when the text changes, then redraws.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List that keeps the title of the group at its top pinned while the group scrolls under it; the
 * adapter (as the scroll listener) tells it the title to show.
 */
public class PinnedHeaderListView extends ListView {
    private View headerView;
    /**
     * Starts false, so the header stays hidden until configureHeaderView first shows it.
     */
    private boolean headerVisible = false;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (view != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * Shows title in the pinned header; visible false hides it.
     */
    public void configureHeaderView(String title, boolean visible) {
        if (headerView == null) {
            return;
        }
        headerVisible = visible;
        TextView label = findLabel(headerView);
        // Re-measures only when the text really changes, so repeated calls with the same title
        // cost just an invalidate; a null title keeps the old text.
        if (label != null && title != null && !title.contentEquals(label.getText())) {
            label.setText(title);
            measureHeader();
            // The header is not a child, so the list's own layout pass never places it; it is laid
            // out here so its new size shows at once.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        invalidate();
    }

    /**
     * Depth-first search in child order that returns the view itself when it is a TextView, or
     * null when no TextView is found.
     */
    static TextView findLabel(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView label = findLabel(group.getChildAt(i));
                if (label != null) {
                    return label;
                }
            }
        }
        return null;
    }

    private void measureHeader() {
        // Before the first layout getWidth is 0, so the measured width is used instead; the height
        // is left unbounded so the header takes its own height.
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureHeader();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerVisible) {
            // Drawn after the children so it sits above them, at 0,0 of the list.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
