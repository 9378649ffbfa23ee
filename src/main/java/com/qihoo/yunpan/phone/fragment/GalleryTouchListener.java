/*
 * On any touch it hides the gallery controls through setControlsShown(false, false).
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements android.view.View.OnTouchListener {

    final GalleryFragment fragment;

    GalleryTouchListener(GalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        fragment.setControlsShown(false, false);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
