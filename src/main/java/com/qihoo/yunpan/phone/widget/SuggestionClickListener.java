/*
 * When a dropdown suggestion is tapped, commits the input's current text as the selected address,
 * rather than the tapped item itself.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final EMailEditText editText;

    SuggestionClickListener(EMailEditText text) {
        this.editText = text;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.editText.onAddressSelected(this.editText.inputView.getText().toString());
    }
}
