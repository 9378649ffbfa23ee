// Stand-in for the pull-to-refresh library's PullToRefreshListView: a ListView whose first row is the
// header (so list positions run one ahead of adapter indices, as the callers count them). A
// drag down while the list is at its top opens the header; let go past the threshold, it stays
// open as "refreshing" and calls the refresh listener until onRefreshComplete() closes it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends LinearLayout implements AbsListView.OnScrollListener {
    private static final int RESET = 0;
    private static final int PULLING = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private final ListView listView;
    private final TextView header;
    private final FrameLayout headerRow;
    // Header height a pull must reach to refresh
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener listener;
    private int state = RESET;
    // Kept by onScroll: whether the list shows its first row at the top
    private boolean atTop = true;
    private float downY;
    // Hears the list's scrolling too (the list's own listener is this view)
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        headerRow = new FrameLayout(context);
        headerRow.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        listView = new ListView(context);
        listView.addHeaderView(headerRow, null, false);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** A list put in place of the own one takes the header row over. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != listView && child instanceof ListView) {
            listView.removeHeaderView(headerRow);
            ((ListView) child).addHeaderView(headerRow, null, false);
        }
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the header after a refresh.
     */
    public void onRefreshComplete() {
        setState(RESET, 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atTop = firstVisibleItem == 0
                && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        // Takes the drag from the list once it goes down past the touch slop at the top.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()
                && event.getY() - downY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            return canPull();
        case MotionEvent.ACTION_MOVE:
            if (!canPull())
                return false;
            // The header follows half the drag distance.
            int height = Math.max(0, (int) (event.getY() - downY) / 2);
            setState(height >= threshold ? RELEASE_TO_REFRESH : PULLING, height);
            return true;
        case MotionEvent.ACTION_UP:
            if (state == RELEASE_TO_REFRESH) {
                setState(REFRESHING, threshold);
                if (listener != null)
                    listener.onRefresh();
            } else if (state == PULLING) {
                setState(RESET, 0);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (state != REFRESHING)
                setState(RESET, 0);
            return true;
        default:
            return false;
        }
    }

    private boolean canPull() {
        return state != REFRESHING && atTop;
    }

    private void setState(int newState, int headerHeight) {
        state = newState;
        if (newState == RELEASE_TO_REFRESH)
            header.setText("\u677E\u5F00\u5237\u65B0"); // release to refresh
        else if (newState == REFRESHING)
            header.setText("\u6B63\u5728\u5237\u65B0"); // refreshing
        else
            header.setText("\u4E0B\u62C9\u5237\u65B0"); // pull down to refresh
        header.getLayoutParams().height = headerHeight;
        header.requestLayout();
    }
}
