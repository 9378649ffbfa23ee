package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

/**
 * Title of a main tab. Beside the text it can show, on the right, a drop-down arrow, a status
 * mark (e.g. the "new" point) and a number badge.
 */
public class TextMainTab extends TextView {
    private int arrowRes = 0;
    private int statusRes = 0;
    private int numRes = 0;

    public TextMainTab(Context context) {
        this(context, null);
    }

    public TextMainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextMainTab);
            CharSequence text = a.getText(R.styleable.TextMainTab_text);
            if (text != null) {
                setText(text);
            }
            if (a.hasValue(R.styleable.TextMainTab_text_color)) {
                setTextColor(a.getColor(R.styleable.TextMainTab_text_color, 0xff000000));
            }
            if (a.hasValue(R.styleable.TextMainTab_text_size)) {
                setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(R.styleable.TextMainTab_text_size, getTextSize()));
            }
            a.recycle();
        }
    }

    /**
     * Shows the status mark; 0 removes it.
     */
    public void setStatus(int drawableRes) {
        statusRes = drawableRes;
        updateDrawables();
    }

    public void resetStatus() {
        setStatus(0);
    }

    /**
     * Shows the arrow (up while the category popup is open, down otherwise); 0 removes it.
     */
    public void setArrowDrawable(int drawableRes) {
        arrowRes = drawableRes;
        updateDrawables();
    }

    public void setNumDrawableRes(int drawableRes) {
        numRes = drawableRes;
        updateDrawables();
    }

    /**
     * Returns true when a number badge was shown and is now removed.
     */
    public boolean removeNumDrawable() {
        if (numRes == 0) {
            return false;
        }
        numRes = 0;
        updateDrawables();
        return true;
    }

    private void updateDrawables() {
        int res = numRes != 0 ? numRes : (statusRes != 0 ? statusRes : arrowRes);
        Drawable right = res != 0 ? getResources().getDrawable(res) : null;
        setCompoundDrawablePadding(right != null ? 4 : 0);
        setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
    }
}
