/*
 * Delete-button handler that removes the row's address from the activity's recipients and
 * refreshes the list.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class RemoveRecipientListener implements View.OnClickListener {
    final RecipientAdapter adapter;

    RemoveRecipientListener(RecipientAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        RecipientViewHolder holder = (RecipientViewHolder) v.getTag();
        if (holder != null) {
            // remove(Object) drops only the first equal entry, so if an address was added twice,
            // one click removes one copy.
            adapter.activity.recipients
                    .remove(holder.address);
            adapter.activity.onRecipientsChanged();
            adapter.notifyDataSetChanged();
        }
    }
}
