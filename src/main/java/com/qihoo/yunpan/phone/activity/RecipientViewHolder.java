/*
 * Row holder for a recipient: the address shown, its text view and the delete button that removes
 * it.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageButton;
import android.widget.TextView;

class RecipientViewHolder {
    String address;
    TextView textView;
    ImageButton deleteButton;
    final SendEmailActivity activity;

    RecipientViewHolder(SendEmailActivity activity) {
        this.activity = activity;
    }
}
