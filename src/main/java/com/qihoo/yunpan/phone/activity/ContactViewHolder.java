/*
 * Per-row holder for a contact item: the bound contact record and the text view that shows its
 * email.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;

class ContactViewHolder {
    UserContactInfo contact;
    TextView emailView;
    final SendEmailActivity activity;

    ContactViewHolder(SendEmailActivity activity) {
        this.activity = activity;
    }
}
