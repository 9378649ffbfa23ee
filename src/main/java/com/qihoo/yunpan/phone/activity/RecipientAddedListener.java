/*
 * Adds an address chosen in the address widget to the recipient list, refreshes the list, then
 * scrolls to the new last entry.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.widget.AddressSelectListener;

class RecipientAddedListener implements AddressSelectListener {
    final SendEmailActivity activity;

    RecipientAddedListener(SendEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(String address) {
        activity.recipients.add(address);
        activity.onRecipientsChanged();
        activity.recipientAdapter
                .notifyDataSetChanged();
        // The scroll is posted to run 200 ms later, after the adapter change above, instead of
        // running at once.
        activity.recipientList.postDelayed(
                new ScrollToEndRunnable(this),
                200);
    }
}
