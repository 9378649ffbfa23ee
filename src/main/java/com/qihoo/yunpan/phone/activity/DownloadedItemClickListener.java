/*
 * Row click handler for the downloaded list. It adds the clicked row to the adapter's selection,
 * reading the row's id, path and name from the adapter's cursor.
 */
package com.qihoo.yunpan.phone.activity;

import android.database.Cursor;
import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.DownloadedItemHolder;

class DownloadedItemClickListener implements View.OnClickListener
{
    final DownloadedListActivity activity;

    DownloadedItemClickListener(DownloadedListActivity listActivity)
    {
        super();
        this.activity = listActivity;
    }

    @Override
    public void onClick(View view)
    {
        // The row position comes from the DownloadedItemHolder tag, so the clicked view must carry
        // that holder.
        int position = ((DownloadedItemHolder) view.getTag()).position;
        Cursor cursor = (Cursor)this.activity.adapter.getItem(position);
        // Cursor columns are read by fixed index: 0 as the id, 14 as the path and 4 as the name.
        long id = cursor.getLong(0);
        String path = cursor.getString(14);
        String name = cursor.getString(4);
        // In mode 1, tapping an already selected row calls setSelectMode(false). In any other mode,
        // setSelectMode(true) runs before the row is added.
        if(this.activity.adapter.getMode() == 1)
            if(this.activity.adapter.getSelectedIds().contains(Long.valueOf(id)))
            {
                this.activity.setSelectMode(false);
            }
            else
            {
                this.activity.adapter.addSelection(Long.valueOf(id), path, name);
                // updateSelection and notifyDataSetChanged follow every add, so the selection
                // state and the redrawn rows are refreshed together.
                this.activity.updateSelection();
                this.activity.adapter.notifyDataSetChanged();
            }
        else
        {
            this.activity.setSelectMode(true);
            this.activity.adapter.addSelection(Long.valueOf(id), path, name);
            this.activity.updateSelection();
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
