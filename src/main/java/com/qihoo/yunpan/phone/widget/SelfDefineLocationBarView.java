/*
 * Shows crumbs as TextViews in a horizontal LinearLayout inside a scroll view, and scrolls to the
 * right end after each crumb is added so the deepest level stays in view. setPathPairs builds
 * crumbs from label and code pairs whose taps go to the single action listener. Subclasses call
 * clearCrumbs and addCrumb to build crumbs with their own click handlers.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.util.ArrayList;

/**
 * Breadcrumb bar: one label per level, "a › b › c". Tapping a level other than the last sends its
 * action code to the listener.
 */
public class SelfDefineLocationBarView extends HorizontalScrollView {
    private final LinearLayout crumbs;
    /**
     * Read when a crumb is tapped, so changing it also affects crumbs already built; while it is
     * null, taps are dropped.
     */
    private ActionListener actionListener;

    public SelfDefineLocationBarView(Context context) {
        this(context, null);
    }

    public SelfDefineLocationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        crumbs = new LinearLayout(context);
        crumbs.setOrientation(LinearLayout.HORIZONTAL);
        crumbs.setGravity(Gravity.CENTER_VERTICAL);
        addView(crumbs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Each pair is a label and the action code its tap sends.
     */
    public void setPathPairs(ArrayList<Pair<String, Integer>> pairs) {
        crumbs.removeAllViews();
        for (int i = 0; i < pairs.size(); i++) {
            final Pair<String, Integer> pair = pairs.get(i);
            // Only the final pair is marked last, so a tap on it is ignored whatever its code.
            addCrumb(pair.first, i == pairs.size() - 1, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.actionPerformed(pair.second);
                    }
                }
            });
        }
    }

    void clearCrumbs() {
        crumbs.removeAllViews();
    }

    void addCrumb(String label, boolean last, OnClickListener listener) {
        TextView view = new TextView(getContext());
        // Every crumb but the first gets a separator prefix, so a, b and c show as a › b › c.
        view.setText(crumbs.getChildCount() == 0 ? label : " \u203A " + label);
        view.setSingleLine(true);
        // Padding is in raw pixels, not scaled by density.
        view.setPadding(8, 0, 8, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(last ? 0xFF1E6FC8 : 0xFF555555);
        // The last crumb gets no click listener, so a tap on the current level does nothing.
        if (!last) {
            view.setOnClickListener(listener);
        }
        crumbs.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The new crumb is not laid out yet, so the scroll is posted to run later, once the bar's
        // full width is known; each added crumb posts one scroll.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
