/*
 * Per-row view cache for the contact record list, holding the three text views, the record
 * currently bound to the row and the owning activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.backup.contacts.model.ContactSyncRequest;

class ContactsRecordHolder
{
    TextView sizeView;

    TextView modelView;

    TextView timestampView;

    public ContactSyncRequest item;

    final ContactsRecordActivity activity;

    ContactsRecordHolder(ContactsRecordActivity recordActivity)
    {
        this.activity = recordActivity;
    }
}
