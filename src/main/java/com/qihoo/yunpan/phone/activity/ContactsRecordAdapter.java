/*
 * Backs the list of contact sync records. setItems replaces the whole list and refreshes,
 * removeItem drops one record, and getView fills each row with a relative time, a contact count
 * and an optional model text. Rows are recycled through a ContactsRecordHolder stored as the tag
 * of the row and of its delete and layout areas. This lets the activity's recordClickListener find
 * the clicked record through the holder's item field. A null list is shown as zero rows.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.contacts.RelativeTimeFormatter;
import com.qihoo.yunpan.backup.contacts.model.ContactSyncRequest;
import com.qihoo.yunpanplayer.R;

import java.util.List;

public class ContactsRecordAdapter extends BaseAdapter
{
    final ContactsRecordActivity activity;

    /**
     * Turns millisecond timestamps into relative time text for each row; it is built from the
     * activity, not from ctx.
     */
    RelativeTimeFormatter loader;

    /**
     * Null until setItems is first called; getCount and getItem treat null as an empty list.
     */
    List<ContactSyncRequest> items;

    Context context;

    View.OnClickListener clickListener;

    LayoutInflater inflater;

    ContactsRecordAdapter(ContactsRecordActivity recordActivity, Context ctx, View.OnClickListener listener)
    {
        super();
        
        this.activity = recordActivity;
        this.loader = new RelativeTimeFormatter(recordActivity);
        this.context = ctx;
        this.clickListener = listener;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount()
    {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    public void setItems(List<ContactSyncRequest> newItems)
    {
        this.items = newItems;
        this.notifyDataSetChanged();
    }

    /**
     * Assumes setItems has already supplied a non-null list that allows removal; the record is
     * matched by equals.
     */
    public void removeItem(ContactSyncRequest item)
    {
        this.items.remove(item);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ContactsRecordHolder holder;
        // A new row is inflated and wired only when no recycled view is given; a recycled view
        // already carries its holder and listeners, so only its data is rebound below.
        if(convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.contacts_record_item, null);
            View deleteView = convertView.findViewById(R.id.leftDelete);
            View layoutView = convertView.findViewById(R.id.leftLayout);
            deleteView.setOnClickListener(this.activity.recordClickListener);
            layoutView.setOnClickListener(this.activity.recordClickListener);
            holder = new ContactsRecordHolder(this.activity);
            holder.timestampView = (TextView) convertView.findViewById(R.id.tv_timestamp);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_model);
            // The same holder is the tag of the row and of both clickable areas, so a click on
            // either area reaches the record most recently bound to that row.
            convertView.setTag(holder);
            deleteView.setTag(holder);
            layoutView.setTag(holder);
        }
        else
            holder = (ContactsRecordHolder) convertView.getTag();

        ContactSyncRequest record = this.items.get(position);
        // Reassigned on every bind, so a recycled row's holder points at the record now displayed
        // rather than the one shown before.
        holder.item = record;
        // the timestamp is stored in seconds; append "000" to get milliseconds
        String time = this.loader.formatRelative(Long.parseLong(record.timestamp + "000"));
        holder.timestampView.setText(time);
        holder.sizeView.setText(this.activity.getString(R.string.contacts_persons, record.contactCount));
        // An empty model clears the text explicitly, so a recycled row does not keep the previous
        // record's model.
        if(!record.model.equals(""))
            holder.modelView.setText(this.activity.getString(R.string.contacts_model, record.model));
        else
            holder.modelView.setText("");
        return convertView;
    }
}
