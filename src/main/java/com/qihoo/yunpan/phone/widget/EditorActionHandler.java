/*
 * On any editor action, commits the text last recorded by EmailTextWatcher as the selected address
 * and reports the action as consumed.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final EMailEditText editText;

    EditorActionHandler(EMailEditText text) {
        this.editText = text;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.editText.onAddressSelected(this.editText.previousText);
        return true;
    }
}
