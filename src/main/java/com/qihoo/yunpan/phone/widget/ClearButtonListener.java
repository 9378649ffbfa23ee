/*
 * Clear-button click handler for the e-mail field: it empties the input and hides the button
 * again.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
    final EMailEditText editText;

    ClearButtonListener(EMailEditText text) {
        this.editText = text;
    }

    public void onClick(View v) {
        this.editText.inputView.setText("");
        this.editText.clearButton.setVisibility(View.INVISIBLE);
    }
}
