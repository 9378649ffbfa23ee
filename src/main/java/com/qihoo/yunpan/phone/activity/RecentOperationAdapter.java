/*
 * ArrayAdapter of grouped file items for the recent operations screen; notifyDataSetChanged also
 * stores the activity's current items reference in the public items field.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.core.beans.GroupedFileItem;

import java.util.ArrayList;
import java.util.List;

public class RecentOperationAdapter extends ArrayAdapter<GroupedFileItem>
{
    public List<GroupedFileItem> items = new ArrayList();

    public RecentOperationAdapter(RecentlyOperationActivity activity, Context context, int resource, List<GroupedFileItem> objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    public void notifyDataSetChanged()
    {
      // Only this field changes; the rows ArrayAdapter shows come from the list passed to the
      // constructor.
      this.items = this.activity.items;
      super.notifyDataSetChanged();
    
    }

    final RecentlyOperationActivity activity;
}
