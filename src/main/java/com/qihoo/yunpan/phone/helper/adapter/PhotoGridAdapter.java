/*
 * Lays out local photos and videos in rows of columnCount through BaseListAdapter. updatePhotos
 * replaces the media and the upload maps and recomputes the item and row counts. The selection is
 * a set of local paths in the order they were selected. Each cell is clickable. Its plain tag is
 * its ImageView and its R.id.photo tag is its path, so onClick can read the path back and toggle
 * it. Every selection change goes through selectionChanged, which redraws the grid and then
 * notifies the listener.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.database.MediaItem;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Grid of local photos and videos to upload. A tap toggles the cell; each change is reported as
 * 65929221 [selected count, 406323216 when all are selected, 406323217 after "select none", else
 * 0]. Items already uploaded or being uploaded carry a mark.
 */
public class PhotoGridAdapter extends BaseListAdapter implements View.OnClickListener {
    final Context context;
    private MediaItem media;
    /**
     * uploaded maps a path to true once that item is uploaded.
     */
    private HashMap<String, Boolean> uploaded = new HashMap<String, Boolean>();
    /**
     * Only the presence of a path in statuses is checked; its value is never read.
     */
    private HashMap<String, Integer> statuses = new HashMap<String, Integer>();
    private final LinkedHashSet<String> selected = new LinkedHashSet<String>();
    private ActionListener listener;
    private MultiColumnsListview listView;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void attachListView(MultiColumnsListview listView) {
        this.listView = listView;
    }

    /**
     * New photos: selections of photos no longer present are dropped.
     */
    public void updatePhotos(MediaItem item, HashMap<String, Boolean> uploadedMap, HashMap<String, Integer> statusMap) {
        media = item;
        uploaded = uploadedMap != null ? uploadedMap : new HashMap<String, Boolean>();
        statuses = statusMap != null ? statusMap : new HashMap<String, Integer>();
        // A null item gives zero items. retainAll against an empty set then clears the whole
        // selection.
        int count = item != null ? item.getCount() : 0;
        LinkedHashSet<String> present = new LinkedHashSet<String>();
        for (int i = 0; i < count; i++) {
            present.add(item.get(i).path);
        }
        // Drops selected paths that are no longer present and keeps the order of the rest.
        selected.retainAll(present);
        setTotalCount(count);
        // 10 items in 3 columns give 4 rows.
        setRowCount(rowsFor(count));
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // The position is an item index, not a row index.
        return media.get(position);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Local paths of the selected items, in the order they were selected.
     */
    public ArrayList<String> getSelectedPhotos() {
        return new ArrayList<String>(selected);
    }

    public void selectAll() {
        // Paths that are already selected keep their place, because the set ignores duplicates.
        for (int i = 0; i < getTotalCount(); i++) {
            selected.add(media.get(i).path);
        }
        selectionChanged(0);
    }

    /**
     * "Select none": reported with 406323217, so the screen keeps its bars (as the file page does).
     */
    public void deselectAll() {
        // Changes the selection exactly as clearSelection does; only the reported state differs.
        selected.clear();
        selectionChanged(406323217);
    }

    public void clearSelection() {
        selected.clear();
        selectionChanged(0);
    }

    private void selectionChanged(int state) {
        notifyDataSetChanged();
        if (listener != null) {
            int count = selected.size();
            // With 5 of 5 selected the third value is 406323216. After deselectAll it is
            // 406323217, and with 3 of 5 selected it is 0. An empty grid never reports the
            // all-selected value.
            listener.actionPerformed(65929221, count, count > 0 && count == getTotalCount() ? 406323216 : state);
        }
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag(R.id.photo);
        // Toggles the path: it is removed if present, otherwise added.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        selectionChanged(0);
    }

    @Override
    public View getAlbumView(int position, View convertView, ViewGroup parent, int viewType) {
        View view = convertView;
        if (view == null) {
            // The plain tag on a new cell makes BaseListAdapter recycle it later and saves the
            // ImageView lookup on each bind. The click listener is attached only once.
            view = LayoutInflater.from(context).inflate(R.layout.local_photo_item, parent, false);
            view.setTag(view.findViewById(R.id.photo));
            view.setOnClickListener(this);
        }
        MediaItem.Entry entry = media.get(position);
        // The path tag is reset on every bind, so tapping a recycled cell toggles the item it now
        // shows.
        view.setTag(R.id.photo, entry.path);
        ImageView photo = (ImageView) view.getTag();
        // The image loads again only when the path differs from the one last loaded into this
        // ImageView.
        if (!entry.path.equals(photo.getTag(R.id.photo))) {
            photo.setTag(R.id.photo, entry.path);
            ImageLoaderHelper.displayLocalFile(photo, entry.path);
        }
        TextView mark = (TextView) view.findViewById(R.id.photo_mark);
        Integer status = statuses.get(entry.path);
        // Marks are chosen in order: uploaded, then uploading, then video. An uploaded video
        // therefore shows the uploaded mark.
        if (Boolean.TRUE.equals(uploaded.get(entry.path))) {
            mark.setText(R.string.photo_uploaded);
            mark.setVisibility(View.VISIBLE);
        } else if (status != null) {
            mark.setText(R.string.photo_uploading);
            mark.setVisibility(View.VISIBLE);
        } else if (entry.video) {
            mark.setText(R.string.photo_video);
            mark.setVisibility(View.VISIBLE);
        } else {
            mark.setVisibility(View.GONE);
        }
        TextView check = (TextView) view.findViewById(R.id.photo_check);
        boolean isSelected = selected.contains(entry.path);
        // Visibility is set on every bind so a recycled cell does not keep another item's check.
        check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        check.setBackgroundColor(0xFF1E9E4A);
        check.setText("\u2713");
        return view;
    }
}
