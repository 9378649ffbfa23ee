/*
 * One-shot pre-draw hook that sets the email input's suggestion drop-down to the measured width of
 * the recipient list, then unregisters itself.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.ViewTreeObserver;

class DropDownWidthListener implements ViewTreeObserver.OnPreDrawListener {
    final SendEmailActivity activity;

    DropDownWidthListener(SendEmailActivity activity) {
        this.activity = activity;
    }

    public boolean onPreDraw() {
        activity.emailInput
                .setDropDownWidth(activity.recipientList
                        .getMeasuredWidth());
        // Removing the listener stops the width from being set again on every frame. Returning
        // true lets this draw go ahead.
        activity.contentView.getViewTreeObserver()
                .removeOnPreDrawListener(this);
        return true;
    }
}
