/*
 * Adapter that reads the activity's recipients list directly, the same list the add and remove
 * listeners change, so its count and rows follow that list without a separate copy. Each row's
 * delete button carries the row holder as its tag. One shared remove listener uses that tag to
 * find the address to drop.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

class RecipientAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * This single listener instance serves the delete button of every row.
     */
    View.OnClickListener removeListener = new RemoveRecipientListener(
            this);
    final SendEmailActivity activity;

    public RecipientAdapter(SendEmailActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null recipients list shows no rows.
        return activity.recipients != null ? activity.recipients.size()
                : 0;
    }

    public Object getItem(int position) {
        return activity.recipients.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecipientViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.email_list_item, null);
            viewHolder = new RecipientViewHolder(
                    activity);
            viewHolder.textView = (TextView) view.findViewById(R.id.item);
            viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.btnDel);
            // Because the holder is rebound when a row is recycled, this tag lets
            // RemoveRecipientListener read the address the row shows now.
            viewHolder.deleteButton.setTag(viewHolder);
            viewHolder.deleteButton.setOnClickListener(removeListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RecipientViewHolder) view.getTag();
        }
        viewHolder.address = (String) activity.recipients
                .get(position);
        viewHolder.textView.setText(viewHolder.address);
        return view;
    }
}
