package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.qihoo.yunpan.phone.widget.biz.BottomMenu;
import com.qihoo.yunpanplayer.R;

/**
 * Selection-mode menus laid over the main view: a top bar (set by the fragment, e.g. a
 * MultiTopMenu over the title) and a bottom button bar (upload, delete, rename). setTopBar slides
 * both in; setOnHideListener slides them out and tells the listener when they are gone.
 */
public class MultiMenu extends FrameLayout {
    private View topBar;
    private final BottomMenu bottomBar;
    private Animation.AnimationListener showListener;

    public MultiMenu(Context context) {
        super(context);
        bottomBar = new BottomMenu(context, R.layout.local_video_bottom_menu, 0);
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Puts the top bar in place and slides both bars in.
     */
    public void setTopBar(View view) {
        if (topBar != null) {
            removeView(topBar);
        }
        topBar = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            view.setVisibility(VISIBLE);
            slide(view, -1, true, showListener);
        }
        bottomBar.setVisibility(VISIBLE);
        slide(bottomBar, 1, true, null);
    }

    public View getTopBar() {
        return topBar;
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        bottomBar.setOnMenuClickListener(listener);
    }

    /**
     * Listener of the next show animation (null for none).
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        this.showListener = listener;
    }

    /**
     * Slides both bars out; the listener hears the end of the bottom bar's slide.
     */
    public void setOnHideListener(Animation.AnimationListener listener) {
        bottomBar.dismissPopup();
        if (topBar != null) {
            slide(topBar, -1, false, null);
        }
        slide(bottomBar, 1, false, listener);
        if (getWindowToken() == null && listener != null) {
            // Not on screen, so no animation runs: hide at once.
            listener.onAnimationEnd(null);
        }
    }

    /**
     * direction -1 slides from/to above, 1 from/to below.
     */
    private void slide(View view, int direction, boolean in, Animation.AnimationListener listener) {
        int distance = view.getHeight() > 0 ? view.getHeight() : (int) (56 * getResources().getDisplayMetrics().density);
        Animation animation = in ? new TranslateAnimation(0, 0, direction * distance, 0)
                : new TranslateAnimation(0, 0, 0, direction * distance);
        animation.setDuration(200);
        animation.setFillAfter(!in);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
