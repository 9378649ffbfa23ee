/*
 * Click handler for a contact row that adds that contact's email to the activity's recipients and
 * redraws the recipient list. Rows with no holder tag are ignored.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class AddRecipientListener implements View.OnClickListener {
    final SendEmailActivity activity;

    AddRecipientListener(SendEmailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ContactViewHolder tag = (ContactViewHolder) v.getTag();
        if (tag != null) {
            activity.recipients.add(tag.contact.email);
            activity.onRecipientsChanged();
            activity.recipientAdapter
                    .notifyDataSetChanged();
        }
    }
}
