/*
 * Lays a flat list of items out as rows of equal-width cells for a ListView. getCount reports
 * rows, not items. getView builds or reuses one horizontal LinearLayout per row and asks the
 * subclass for each real cell through getAlbumView. Cells past the last item become invisible
 * blanks. rowCount and totalCount are set separately, so a subclass must keep rowCount equal to
 * rowsFor(totalCount).
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Adapter of a multi-column list: each list row holds columnCount cells, cell i of row r showing
 * item r * columnCount + i (subclasses give the cell views in getAlbumView). Subclasses keep the
 * row count (setRowCount) and the item count (setTotalCount) current.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected int columnCount = 3;
    private int rowCount = 0;
    private int totalCount = 0;
    private int spacing = 0;
    private int horizontalPadding = 0;
    private int verticalPadding = 0;

    public abstract View getAlbumView(int position, View convertView, ViewGroup parent, int viewType);

    public void setColumnCount(int count) {
        // Values below 1 are raised to 1, so rowsFor and the position math never divide by zero.
        columnCount = Math.max(1, count);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }

    public void setVerticalPadding(int padding) {
        this.verticalPadding = padding;
    }

    public void setRowCount(int count) {
        rowCount = count;
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Rows needed for count items: 7 items in 3 columns take 3 rows.
     */
    protected int rowsFor(int count) {
        // Ceiling division: (7 + 3 - 1) / 3 = 3. Zero items give zero rows.
        return (count + columnCount - 1) / columnCount;
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView;
        // A recycled row is reused only when its child count equals columnCount. After the column
        // count changes, a fresh row is built.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columnCount) {
            rowView = (LinearLayout) convertView;
        } else {
            rowView = new LinearLayout(parent.getContext());
            rowView.setOrientation(LinearLayout.HORIZONTAL);
        }
        rowView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The old cells are saved before removeAllViews so they can be handed back to getAlbumView
        // as convertView.
        View[] old = new View[columnCount];
        for (int i = 0; i < rowView.getChildCount() && i < columnCount; i++) {
            old[i] = rowView.getChildAt(i);
        }
        rowView.removeAllViews();
        for (int column = 0; column < columnCount; column++) {
            int position = row * columnCount + column;
            View cell;
            if (position < totalCount) {
                // Only tagged cells are passed for reuse. The blank placeholders created below
                // carry no tag, so they are never given to the subclass.
                View recycled = old[column] != null && old[column].getTag() != null ? old[column] : null;
                cell = getAlbumView(position, recycled, rowView, 0);
                cell.setVisibility(View.VISIBLE);
            } else {
                // With 7 items in 3 columns, row 2 holds item 6 and two blanks. INVISIBLE, unlike
                // GONE, keeps each blank's weight, so the real cell keeps a third of the width.
                cell = new View(parent.getContext());
                cell.setVisibility(View.INVISIBLE);
            }
            // Width 0 with weight 1 splits the row width equally among all columnCount cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (column > 0) {
                // Spacing goes only between cells, never before the first one.
                params.leftMargin = spacing;
            }
            rowView.addView(cell, params);
        }
        return rowView;
    }
}
