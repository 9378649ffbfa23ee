/*
 * Holds text favourites and a selection stored as a set of file ids rather than positions, so
 * prepending or appending items keeps what was selected. getView inflates a row once, keeps its
 * views in a FavoriteItemHolder, and rebinds the title, time and check state on every call. None
 * of the mutators calls notifyDataSetChanged, so the caller must refresh the list after changing
 * items or the selection.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Text favourites, newest first, with a selection. The check box of a row hands its click to the
 * listener given here; the row and the check box are tagged with their FavoriteItemHolder.
 */
public class FavoriteTextAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final View.OnClickListener checkClickListener;
    private final ArrayList<CloudFile> items = new ArrayList<CloudFile>();
    /**
     * Items that share an id are selected and deselected together.
     */
    private final HashSet<Long> selectedIds = new HashSet<Long>();

    public FavoriteTextAdapter(Context context, View.OnClickListener checkClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.checkClickListener = checkClickListener;
    }

    public View.OnClickListener getCheckClickListener() {
        return checkClickListener;
    }

    /**
     * Replacing the items also clears the selection. A null list leaves the adapter empty.
     */
    public void setItems(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIds.clear();
    }

    /**
     * Ids do not shift when items are appended or prepended, so the selection stays valid.
     */
    public void appendItems(List<CloudFile> list) {
        items.addAll(list);
    }

    public void prependItems(List<CloudFile> list) {
        // The new items go in front, in their own order.
        items.addAll(0, list);
    }

    /**
     * Returns the live list itself, so changes made through it change what the adapter shows.
     */
    public ArrayList<CloudFile> getItems() {
        return items;
    }

    public void toggleSelection(CloudFile item) {
        // remove returns false when the id was absent, and it is then added. This toggles the id
        // in one pass.
        if (!selectedIds.remove(item.id)) {
            selectedIds.add(item.id);
        }
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * The result follows list order, not the order in which items were selected.
     */
    public ArrayList<CloudFile> getSelectedItems() {
        ArrayList<CloudFile> selected = new ArrayList<CloudFile>();
        for (CloudFile item : items) {
            if (selectedIds.contains(item.id)) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void setAllSelected(boolean all) {
        selectedIds.clear();
        if (all) {
            for (CloudFile item : items) {
                selectedIds.add(item.id);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the file id, so it stays stable when items are prepended.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorite_text_list_item, parent, false);
            holder = new FavoriteItemHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            // The holder tag lets the one shared listener find the clicked row. holder.item is
            // reset on every bind, so it always names the file currently shown.
            holder.checkBox.setTag(holder);
            holder.checkBox.setOnClickListener(checkClickListener);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteItemHolder) convertView.getTag();
        }
        CloudFile item = items.get(position);
        holder.item = item;
        holder.titleView.setText(item.name);
        // modifyTime is in seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so 1000 becomes 1,000,000.
        holder.timeView.setText(ViewUtils.dateFormat.format(new Date(item.modifyTime * 1000L)));
        // The check state is set from the set on every bind, so a recycled row never keeps another
        // row's state.
        holder.checkBox.setChecked(selectedIds.contains(item.id));
        return convertView;
    }
}
