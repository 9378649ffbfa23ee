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
            // 4 is INVISIBLE and 0 is VISIBLE: the button shows only while focused with non-empty
            // text.
            this.editText.clearButton.setVisibility(text.length() <= 0 ? 4 : 0);
            return;
        }
        this.editText.clearButton.setVisibility(4);
    }
}
