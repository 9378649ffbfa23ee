/*
 * Lists FileItem photos for an AdapterView and keeps a separate list of checked items. The adapter
 * is also the item-click listener, so a tap toggles the item in that list and redraws the rows.
 * setData swaps in a new list and keeps only the checks whose nid still appears in it. getView
 * reloads a thumbnail only when the recycled image view last showed a different item.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a cloud album with their thumbnails; a tap checks or unchecks a photo.
 */
class CloudAlbumNodeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<FileItem> items = new ArrayList<FileItem>();
    /**
     * Checked items. contains and remove in this list compare with FileItem.equals, but setData
     * matches by nid.
     */
    private final ArrayList<FileItem> selected = new ArrayList<FileItem>();

    void setData(List<FileItem> items) {
        this.items = items;
        // Keeps the checks of photos still listed (matched by nid).
        ArrayList<FileItem> kept = new ArrayList<FileItem>();
        // Costs items × selected comparisons. The item from the new list is kept, not the old
        // object, so later equals-based lookups match the current rows. An item matching several
        // old checks is added once per match.
        for (FileItem item : items) {
            for (FileItem old : this.selected) {
                if (old.nid.equals(item.nid))
                    kept.add(item);
            }
        }
        this.selected.clear();
        this.selected.addAll(kept);
        notifyDataSetChanged();
    }

    ArrayList<FileItem> getSelectedItems() {
        // Returns a copy, so callers can change it without touching the checks.
        return new ArrayList<FileItem>(this.selected);
    }

    void setAllSelected(boolean all) {
        this.selected.clear();
        if (all)
            this.selected.addAll(this.items);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public FileItem getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_album_node_item, parent, false);
        FileItem item = getItem(position);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.ca_img);
        // The tag holds the item this view last showed. Clearing the bitmap first keeps a recycled
        // row from showing the previous photo while the new one loads. Skipping the reload when
        // the tag matches avoids reloading on every notifyDataSetChanged.
        if (item != thumb.getTag()) {
            thumb.setImageBitmap(null);
            ImageLoaderHelper.displayImage(item, thumb, null);
            thumb.setTag(item);
        }
        ((TextView) convertView.findViewById(R.id.ca_title)).setText(item.name);
        // INVISIBLE rather than GONE keeps the row's layout the same whether it is checked or not.
        convertView.findViewById(R.id.ca_checkbox).setVisibility(this.selected.contains(item) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = getItem(position);
        // remove returns false when the item was not checked, so one call either unchecks the item
        // or else checks it.
        if (!this.selected.remove(item))
            this.selected.add(item);
        notifyDataSetChanged();
    }
}
