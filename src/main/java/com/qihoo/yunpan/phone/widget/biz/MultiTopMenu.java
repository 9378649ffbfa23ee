/*
 * Selection-mode top bar inflated from a layout. The constructors find the count text and the
 * select-all button, and setActionListener wires the cancel and select-all buttons to one
 * TopMenuClickListener that turns clicks into action codes. showMenu and hideMenu slide the bar
 * vertically by its own height over 200 ms.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpanplayer.R;

/**
 * Top bar of selection mode: cancel, the selected count and select all/none. Its buttons send
 * 406323215 (cancel) and 406323216 (select all/none) to the action listener.
 */
public class MultiTopMenu extends LinearLayout {
    private final TextView countView;
    private final TextView selectAllButton;

    public MultiTopMenu(Context context, ActionListener listener) {
        // The cast is needed because a bare null would match both two-argument constructors.
        this(context, (AttributeSet) null);
        setActionListener(listener);
    }

    public MultiTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.multi_top_menu, this);
        countView = (TextView) findViewById(R.id.select_count);
        selectAllButton = (TextView) findViewById(R.id.btnSelectAll);
    }

    public void setActionListener(ActionListener listener) {
        // Each call makes a new click listener, so calling again replaces the listener on both
        // buttons.
        TopMenuClickListener clickListener = new TopMenuClickListener(getContext(), listener);
        findViewById(R.id.btnCancelSelect).setOnClickListener(clickListener);
        selectAllButton.setOnClickListener(clickListener);
    }

    public void setCountText(String text) {
        countView.setText(text);
    }

    public void setButtonText(int textRes) {
        selectAllButton.setText(textRes);
    }

    /**
     * Slides the bar down into view.
     */
    public void showMenu() {
        Animation animation = new TranslateAnimation(0, 0, -getMeasuredHeightOrDefault(), 0);
        animation.setDuration(200);
        animation.setAnimationListener(new MenuShowListener(this));
        // Clearing any running slide first lets a show interrupt a half-finished hide.
        clearAnimation();
        startAnimation(animation);
        setVisibility(VISIBLE);
    }

    /**
     * Slides the bar up out of view; it is INVISIBLE when the slide ends.
     */
    public void hideMenu() {
        Animation animation = new TranslateAnimation(0, 0, 0, -getMeasuredHeightOrDefault());
        animation.setDuration(200);
        animation.setAnimationListener(new MenuHideListener(this));
        clearAnimation();
        startAnimation(animation);
        // A view with no window is not attached, so its slide never plays and the end callback
        // would not hide it; the bar is hidden directly instead.
        if (getWindowToken() == null) {
            setVisibility(INVISIBLE);
        }
    }

    private int getMeasuredHeightOrDefault() {
        // Before the first layout the height is 0, so 48 dp is used; e.g. density 2.0 gives 96
        // pixels.
        return getHeight() > 0 ? getHeight() : (int) (48 * getResources().getDisplayMetrics().density);
    }
}
