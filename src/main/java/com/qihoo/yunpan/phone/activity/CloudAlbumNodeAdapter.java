package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.g;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos of the automatic backup with their backup state; a tap checks or unchecks a photo.
 */
class CloudAlbumNodeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<AlbumItem> items = new ArrayList<AlbumItem>();
    private final ArrayList<AlbumItem> selected = new ArrayList<AlbumItem>();

    void setData(List<AlbumItem> items) {
        this.items = items;
        // Keeps the checks of photos still listed (tasks are matched by id).
        ArrayList<AlbumItem> kept = new ArrayList<AlbumItem>();
        for (AlbumItem item : items) {
            for (AlbumItem old : this.selected) {
                if (old.taskId == item.taskId)
                    kept.add(item);
            }
        }
        this.selected.clear();
        this.selected.addAll(kept);
        notifyDataSetChanged();
    }

    List<AlbumItem> getSelectedItems() {
        return new ArrayList<AlbumItem>(this.selected);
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

    public AlbumItem getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_album_node_item, parent, false);
        AlbumItem item = getItem(position);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.ca_img);
        String uri = "file://" + item.localPath;
        if (!uri.equals(thumb.getTag())) {
            thumb.setImageBitmap(null);
            g.a().a(uri, thumb);
            thumb.setTag(uri);
        }
        ((TextView) convertView.findViewById(R.id.ca_title)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.ca_status_text)).setText(item.status == 10000
                ? R.string.cloud_album_backed_up : R.string.cloud_album_waiting);
        convertView.findViewById(R.id.ca_checkbox).setSelected(this.selected.contains(item));
        return convertView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumItem item = getItem(position);
        if (!this.selected.remove(item))
            this.selected.add(item);
        notifyDataSetChanged();
    }
}
