/*
 * Feeds a pinned-header list of grouped recent files. getView draws each row and shows the group
 * title only on the first row of a run with the same title. onScroll hands the title of the
 * topmost visible row to a PinnedHeaderListView. Both read the same items list, which setItems
 * replaces and which is never null.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.GroupedFileItem;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Recently uploaded files in their groups ("最近7天", "7天前"): the first row of a group shows its
 * title; while scrolling, the title of the group at the top stays pinned.
 */
public class RecentAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    final Context context;
    private List<GroupedFileItem> items;

    public RecentAdapter(Context context, List<GroupedFileItem> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount, getView and onScroll need no null checks.
        this.items = items != null ? items : new ArrayList<GroupedFileItem>();
    }

    public void setItems(List<GroupedFileItem> list) {
        items = list != null ? list : new ArrayList<GroupedFileItem>();
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recently_list_item, parent, false);
        }
        GroupedFileItem grouped = items.get(position);
        FileItem file = grouped.getFileItem();
        TextView title = (TextView) convertView.findViewById(R.id.group_title);
        // A row starts a group when it is the first row or its title differs from the row above,
        // so groups must be contiguous. Titles A, A, B show headers on rows 0 and 2, while A, B, A
        // would show A again on row 2.
        boolean first = position == 0 || !grouped.getGroupTitle().equals(items.get(position - 1).getGroupTitle());
        title.setText(grouped.getGroupTitle());
        title.setVisibility(first ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.file_name)).setText(file.name);
        ((ImageView) convertView.findViewById(R.id.file_icon)).setImageResource(
                file.type == 1 ? R.drawable.ic_type_folder : FileUtils.getIconRes(FileUtils.getFileType(file.name)));
        String time = "";
        try {
            // The upload time is read through its decimal string and cut to its first 13 digits,
            // so 1234567890123456 keeps 1234567890123. Text that does not parse leaves time empty,
            // and the detail shows only the size.
            String upload = String.valueOf(file.uploadTime);
            time = ViewUtils.dateFormat.format(new Date(Long.parseLong(upload.length() > 13 ? upload.substring(0, 13) : upload)));
        } catch (NumberFormatException e) {
            // no time known
        }
        ((TextView) convertView.findViewById(R.id.file_detail)).setText(time + "  " + ViewUtils.formatSize(file.countSize));
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            // Past the end of the list, as with an empty list or rows beyond the items, the header
            // gets a null title and false.
            boolean inList = firstVisibleItem < items.size();
            ((PinnedHeaderListView) view).configureHeaderView(
                    inList ? items.get(firstVisibleItem).getGroupTitle() : null, inList && !items.isEmpty());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
