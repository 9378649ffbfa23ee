/*
 * Wraps a four-column MultiColumnsListview around a PhotoGridAdapter, and each public method
 * passes straight through to the adapter. The adapter holds the photos, the uploaded and status
 * maps and the selection. The constructor sets the spacing and column count, then links the
 * adapter and the list both ways before adding the list.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.qihoo.yunpan.core.database.MediaItem;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The photos of one local album in a four-column grid, selectable for upload.
 */
public class PhotoListView extends FrameLayout {
    /**
     * Owns the photo data and the selection; this view keeps no state of its own.
     */
    private final PhotoGridAdapter adapter;

    public PhotoListView(Context context) {
        super(context);
        MultiColumnsListview grid = new MultiColumnsListview(context);
        adapter = new PhotoGridAdapter(context);
        // This is 6 dp in pixels; e.g. density 2.0 gives 12 px spacing and 6 px padding. The
        // integer halving drops the odd pixel, so 7 px spacing gives 3 px padding.
        int spacing = (int) (6 * getResources().getDisplayMetrics().density);
        adapter.setSpacing(spacing);
        adapter.setHorizontalPadding(spacing / 2);
        adapter.setVerticalPadding(spacing / 2);
        adapter.setColumnCount(4);
        grid.setAdapter(adapter);
        adapter.attachListView(grid);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setActionListener(ActionListener listener) {
        adapter.setListener(listener);
    }

    public void setPhotoData(MediaItem photos, HashMap<String, Boolean> uploaded, HashMap<String, Integer> statuses) {
        adapter.updatePhotos(photos, uploaded, statuses);
    }

    public void selectAll() {
        adapter.selectAll();
    }

    public void deselectAll() {
        adapter.deselectAll();
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * Back clears a selection; returns false when there was none.
     */
    public boolean handleBack() {
        // Only a non-empty selection consumes Back, so on false the caller must handle Back
        // itself.
        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelection();
            return true;
        }
        return false;
    }

    public int getCheckedFileCount() {
        return adapter.getSelectedCount();
    }

    public int getAdapterCount() {
        return adapter.getTotalCount();
    }

    public ArrayList<String> getFilesChecked() {
        return adapter.getSelectedPhotos();
    }
}
