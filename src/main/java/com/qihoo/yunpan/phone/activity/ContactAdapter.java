/*
 * List adapter that shows one row per contact email on the send-email screen. Rows are recycled
 * through a ContactViewHolder stored as the view tag. Every row's click goes to the activity's
 * shared contact listener, which reads that tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class ContactAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<UserContactInfo> contacts;
    final SendEmailActivity activity;

    public ContactAdapter(SendEmailActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and redraws. Passing null leaves the list empty.
     */
    public void setContacts(ArrayList<UserContactInfo> contacts2) {
        this.contacts = contacts2;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list, before setContacts is first called, counts as zero rows.
        return contacts != null ? contacts.size() : 0;
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            // A new row builds its holder and wires the shared click listener once. A recycled row
            // reuses the holder from its tag.
            view = inflater.inflate(R.layout.send_email_item, null);
            viewHolder = new ContactViewHolder(activity);
            viewHolder.emailView = (TextView) view.findViewById(R.id.contact_email);
            view.setOnClickListener(activity.contactClickListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) view.getTag();
        }
        // The contact is rebound on every call, so a recycled holder points at the entry for this
        // position, which is what the click handler reads.
        viewHolder.contact = contacts.get(position);
        viewHolder.emailView.setText(viewHolder.contact
                .email);
        return view;
    }
}
