package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpanplayer.R;

/**
 * Bottom button bar of a selection or file screen. Its buttons (TextWithDrawable views) report to
 * the menu click listener; when the bar has a "more" button (btnMore), that button toggles a
 * popup holding the further buttons of moreLayout above the bar.
 */
public class BottomMenu extends LinearLayout implements View.OnClickListener {
    public PopupWindow popupWindow;
    TextWithDrawable toggleButton;
    LinearLayout buttonBar;
    FrameLayout overlay;
    private final int moreLayout;
    private View.OnClickListener menuClickListener;

    public BottomMenu(Context context, int layout, int moreLayout) {
        super(context);
        this.moreLayout = moreLayout;
        inflate(context, layout, this);
        toggleButton = (TextWithDrawable) findViewById(R.id.btnMore);
        if (toggleButton != null) {
            toggleButton.setOnClickListener(new MenuToggleListener(this));
        }
    }

    /**
     * The listener hears every button of the bar and of its popup except the "more" button.
     */
    public void setOnMenuClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
        bindButtons(this);
        if (buttonBar != null) {
            bindButtons(buttonBar);
        }
    }

    private void bindButtons(View view) {
        if (view instanceof TextWithDrawable && view != toggleButton) {
            view.setOnClickListener(this);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * A button click closes the popup, then goes to the menu click listener.
     */
    @Override
    public void onClick(View v) {
        dismissPopup();
        if (menuClickListener != null) {
            menuClickListener.onClick(v);
        }
    }

    /**
     * Builds the popup once: the further buttons over a shaded overlay that closes it on touch.
     */
    void preparePopup() {
        if (popupWindow != null || moreLayout == 0) {
            return;
        }
        View content = inflate(getContext(), moreLayout, null);
        overlay = (FrameLayout) content.findViewById(R.id.overlay);
        buttonBar = (LinearLayout) content.findViewById(R.id.button_bar);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        if (menuClickListener != null) {
            bindButtons(buttonBar);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Whether the bar is shown (selection screens show and hide it).
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismissPopup() {
        if (toggleButton != null) {
            toggleButton.setSelected(false);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
