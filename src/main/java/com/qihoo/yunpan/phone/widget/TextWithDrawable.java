/*
 * Builds a TextView whose text colour and icon follow the enabled, pressed and selected states.
 * The icon sits on the side chosen by direct, with an optional status mark beside the text. The
 * constructor turns the styled attributes into a ColorStateList and, when extra state icons are
 * given, a StateListDrawable. setDrawable and setStatus store their drawables, and updateDrawables
 * places both on the compound-drawable sides.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

/**
 * Button text with an icon beside it (direct: 0 left, 1 top, 2 right, 3 bottom). Text colour and
 * icon follow the pressed, selected and disabled states; setStatus shows a status mark at the end.
 */
public class TextWithDrawable extends TextView {
    /**
     * Index into the sides left, top, right, bottom; values outside 0 to 3 fall back to the left
     * side.
     */
    private int direct = 0;
    private Drawable drawable;
    private Drawable statusDrawable;

    public TextWithDrawable(Context context) {
        this(context, null);
    }

    public TextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Built in code without attributes, the view has no state colours and no icon until
        // setDrawable is called.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextWithDrawable);
        CharSequence text = a.getText(R.styleable.TextWithDrawable_txt);
        if (text != null) {
            setText(text);
        }
        int normal = a.getColor(R.styleable.TextWithDrawable_txt_color, getCurrentTextColor());
        int pressed = a.getColor(R.styleable.TextWithDrawable_txt_pressed_color, normal);
        // Fallbacks chain: a missing selected colour takes the pressed one, which itself falls
        // back to normal; a missing disabled colour takes normal.
        int selected = a.getColor(R.styleable.TextWithDrawable_txt_selected_color, pressed);
        int disabled = a.getColor(R.styleable.TextWithDrawable_txt_unenabled_color, normal);
        // The first matching state set wins, so a disabled button keeps the disabled colour even
        // while pressed, and pressed wins over selected; the empty set matches anything, so it
        // comes last.
        setTextColor(new ColorStateList(new int[][] {
                { -android.R.attr.state_enabled }, { android.R.attr.state_pressed },
                { android.R.attr.state_selected }, {} }, new int[] { disabled, pressed, selected, normal }));
        if (a.hasValue(R.styleable.TextWithDrawable_txt_size)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.TextWithDrawable_txt_size, getTextSize()));
        }
        direct = a.getInt(R.styleable.TextWithDrawable_direct, 0);
        // Read as a pixel size; 0 when the attribute is unset.
        setCompoundDrawablePadding((int) a.getDimension(R.styleable.TextWithDrawable_drawable_padding, 0));
        Drawable normalIcon = a.getDrawable(R.styleable.TextWithDrawable_drawable);
        Drawable selectedIcon = a.getDrawable(R.styleable.TextWithDrawable_selected_drawable);
        Drawable pressedIcon = a.getDrawable(R.styleable.TextWithDrawable_pressed_drawable);
        Drawable disabledIcon = a.getDrawable(R.styleable.TextWithDrawable_unenable_drawable);
        a.recycle();
        // Pressed, selected or disabled icons count only together with a normal icon; without a
        // normal icon the else branch sets no icon, and a lone normal icon is used as it is.
        if (normalIcon != null && (selectedIcon != null || pressedIcon != null || disabledIcon != null)) {
            StateListDrawable states = new StateListDrawable();
            if (disabledIcon != null) {
                states.addState(new int[] { -android.R.attr.state_enabled }, disabledIcon);
            }
            if (pressedIcon != null) {
                states.addState(new int[] { android.R.attr.state_pressed }, pressedIcon);
            }
            if (selectedIcon != null) {
                states.addState(new int[] { android.R.attr.state_selected }, selectedIcon);
            }
            // Added last because the empty set matches every state and would hide any entry added
            // after it.
            states.addState(new int[] {}, normalIcon);
            setDrawable(states);
        } else {
            setDrawable(normalIcon);
        }
    }

    public void setDrawable(int drawableRes) {
        // 0 means no icon.
        setDrawable(drawableRes != 0 ? getResources().getDrawable(drawableRes) : null);
    }

    /**
     * null removes the icon.
     */
    public void setDrawable(Drawable d) {
        drawable = d;
        updateDrawables();
    }

    /**
     * Shows a status mark after the text; 0 removes it.
     */
    public void setStatus(int drawableRes) {
        statusDrawable = drawableRes != 0 ? getResources().getDrawable(drawableRes) : null;
        updateDrawables();
    }

    private void updateDrawables() {
        Drawable[] sides = new Drawable[4];
        // Example: direct 1 puts the icon on top, while direct 7 falls back to the left.
        sides[direct >= 0 && direct < 4 ? direct : 0] = drawable;
        // The status mark takes the right side only when the icon is not there; with direct 2 the
        // icon wins and the mark is not shown.
        if (statusDrawable != null && sides[2] == null) {
            sides[2] = statusDrawable;
        }
        // Sets all four sides each time, so any compound drawable set elsewhere is cleared.
        setCompoundDrawablesWithIntrinsicBounds(sides[0], sides[1], sides[2], sides[3]);
    }
}
