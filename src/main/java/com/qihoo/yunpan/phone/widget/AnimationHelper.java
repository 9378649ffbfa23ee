package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide and fade animations of the info bars and panels. Durations and delays are in ms; heights
 * and distances in px.
 */
public class AnimationHelper {
    final Context context;

    public AnimationHelper(Context context) {
        this.context = context;
    }

    /**
     * Slides the view down from above its place; the listener hears the animation.
     */
    public void slideIn(View view, long duration, long delay, int height, Animation.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        start(view, new TranslateAnimation(0, 0, -height, 0), duration, delay, listener);
    }

    /**
     * Slides the view up out of sight; it is GONE when the slide ends.
     */
    public void slideOut(View view, long duration, long delay) {
        int height = view.getHeight();
        start(view, new TranslateAnimation(0, 0, 0, -height), duration, delay,
                new HideAfterAnimationListener(this, view));
    }

    /**
     * Moves the view up to its place from distance px lower (its space above is gone).
     */
    public void translateUp(View view, long duration, long delay, int distance) {
        start(view, new TranslateAnimation(0, 0, distance, 0), duration, delay, null);
    }

    /**
     * Moves the view down to its place from distance px higher (space opened above it).
     */
    public void translateDown(View view, long duration, long delay, int distance) {
        start(view, new TranslateAnimation(0, 0, -distance, 0), duration, delay, null);
    }

    /**
     * Fades the view in.
     */
    public void animateIn(View view, long duration, long delay) {
        view.setVisibility(View.VISIBLE);
        start(view, new AlphaAnimation(0f, 1f), duration, delay, null);
    }

    private void start(View view, Animation animation, long duration, long delay,
            Animation.AnimationListener listener) {
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
