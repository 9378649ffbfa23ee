package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

/**
 * One-line information bar shown above a screen's content (e.g. the transfer bar of the main
 * screen, which shows how many uploads and downloads are running).
 */
public class InfoBarView extends LinearLayout {
    private final TextView textView;

    public InfoBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFF3C4);
        textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        textView.setPadding(16, 8, 16, 8);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setProgress(int downCount, int upCount) {
        textView.setText(getContext().getString(R.string.transfer_bar_progress, upCount, downCount));
    }
}
