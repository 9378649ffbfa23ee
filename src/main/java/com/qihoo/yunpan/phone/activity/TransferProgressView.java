/*
 * Shows one line of transfer status in a padded text view: the paused tip while the paused flag is
 * set, otherwise the last remaining-time string, which starts empty. Each setter stores its value
 * and redraws, so they can be called in any order.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

/**
 * Status strip of the transfer screen: "paused" while every task is paused, else the remaining
 * time of the running tasks.
 */
public class TransferProgressView extends LinearLayout {
    private final TextView statusText;
    private boolean paused;
    private String remainingTime = "";

    public TransferProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.statusText = new TextView(context);
        this.statusText.setPadding(24, 12, 24, 12);
        addView(this.statusText);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        show();
    }

    public void setRemaingTime(String remainingTime) {
        this.remainingTime = remainingTime;
        show();
    }

    private void show() {
        // A remaining time set while paused is kept and shows again once setPaused(false) is
        // called.
        this.statusText.setText(this.paused ? getContext().getString(R.string.transfer_paused_tip) : this.remainingTime);
    }
}
