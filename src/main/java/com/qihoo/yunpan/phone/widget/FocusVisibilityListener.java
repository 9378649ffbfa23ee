/*
 * Ties the e-mail field's clear button to focus: gaining focus checks the current input, and
 * losing focus hides the button.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class FocusVisibilityListener implements View.OnFocusChangeListener {
    final EMailEditText editText;

    FocusVisibilityListener(EMailEditText text) {
        this.editText = text;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String text = this.editText.inputView.getText().toString();
            // The button shows only while focused with non-empty text.
            this.editText.clearButton.setVisibility(text.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        // INVISIBLE keeps the button's space, so the row does not shift.
        this.editText.clearButton.setVisibility(View.INVISIBLE);
    }
}
