package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Click listener for the zones of a screen (title zones, buttons). Subclasses handle a click in
 * onClickEvent, or in onViewClick when they have no result to give.
 */
public abstract class ZoneClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onClickEvent(view);
    }

    /**
     * Returns true when the click was handled.
     */
    public boolean onClickEvent(View view) {
        onViewClick(view);
        return true;
    }

    public void onViewClick(View view) {
    }
}
