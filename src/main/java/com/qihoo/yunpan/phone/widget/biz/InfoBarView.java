package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpanplayer.R;

/**
 * One-line information bar shown above a screen's content: the transfer bar of the main screen,
 * which shows how many uploads and downloads are unfinished. A tap on the text sends 399769602
 * [tab: 0 uploads, 1 downloads], "retry" 399769604 (clear completed, retry failed), "close"
 * 399769601 (hide) to the listener.
 */
public class InfoBarView extends LinearLayout implements View.OnClickListener {
    private final TextView textView;
    private final TextView retryView;
    private final ActionListener listener;
    private int upCount;

    public InfoBarView(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFF3C4);
        textView = newText(context, 0);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        retryView = newText(context, R.string.retry);
        addView(retryView);
        addView(newText(context, R.string.close));
    }

    private TextView newText(Context context, int text) {
        TextView view = new TextView(context);
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(0xFF333333);
        view.setPadding(16, 8, 16, 8);
        view.setOnClickListener(this);
        return view;
    }

    public void setProgress(int downCount, int upCount) {
        this.upCount = upCount;
        textView.setText(getContext().getString(R.string.transfer_bar_progress, upCount, downCount));
    }

    @Override
    public void onClick(View v) {
        if (v == textView) {
            listener.actionPerformed(399769602, Integer.valueOf(upCount > 0 ? 0 : 1));
        } else {
            listener.actionPerformed(v == retryView ? 399769604 : 399769601);
        }
    }
}
