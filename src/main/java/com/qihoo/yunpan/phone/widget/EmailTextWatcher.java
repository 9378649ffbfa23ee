/*
 * Watches the e-mail input. On each real change it commits the earlier text when a space or
 * semicolon is typed, then records the new text. It also rebuilds the suggestion adapter from the
 * host's refreshed suggestions and shows the clear button only while text is present.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.yunpanplayer.R;

class EmailTextWatcher implements TextWatcher {
    final EMailEditText editText;
    private final Context context;

    EmailTextWatcher(EMailEditText text, Context context) {
        this.editText = text;
        this.context = context;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = this.editText.inputView.getText().toString();
        // Comparing with previousText skips callbacks whose content did not actually change.
        if (!newText.equals(this.editText.previousText)) {
            if (newText.length() > 0) {
                // A trailing space or semicolon completes the current address.
                String lastChar = newText.substring(newText.length() - 1);
                if (lastChar.equals(" ") || lastChar.equals(";")) {
                    this.editText.onAddressSelected(this.editText.previousText);
                }
            }
            this.editText.previousText = newText;
            // Must run before the adapter is built, since it refreshes the suggestions list the
            // adapter wraps.
            this.editText.updateSuggestions(newText);
            this.editText.suggestionAdapter = new SuggestionAdapter(this.editText, this.context,
                    R.layout.email_qaet_item, this.editText.suggestions);
            this.editText.inputView.setAdapter(this.editText.suggestionAdapter);
            if (!this.editText.textChangedOnce) {
                this.editText.textChangedOnce = true;
            }
            // 0 is VISIBLE and 4 is INVISIBLE.
            this.editText.clearButton.setVisibility(newText.length() > 0 ? 0 : 4);
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
