/*
 * Grid adapter for the sort menu. It builds each cell from the parallel icon and title arrays and
 * shows a badge on the cell whose position equals the menu's sortType. Cells are recycled through
 * a SortMenuViewHolder kept in the view tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class SortMenuAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int[] icons;
    private int[] titles;
    private Animation shakeAnim;
    final SortMenu sortMenu;

    public SortMenuAdapter(SortMenu sortMenu, Context context, int[] icons, int[] titles) {
        this.sortMenu = sortMenu;
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
        shakeAnim = AnimationUtils.loadAnimation(this.context, R.anim.shake_circle);
    }

    /**
     * Swaps the arrays without calling notifyDataSetChanged, so the grid shows the change only on
     * its next refresh.
     */
    public void setData(int[] icons, int[] titles) {
        this.icons = icons;
        this.titles = titles;
    }

    public int getCount() {
        // The count follows icons alone, so titles must be at least as long, or getItem fails for
        // the extra positions.
        return icons != null ? icons.length : 0;
    }

    /**
     * Builds a new item on every call. With the default arrays, position 1 yields the name icon
     * and the name title.
     */
    public Object getItem(int position) {
        SortMenuItem item = new SortMenuItem(sortMenu);
        item.icon = icons[position];
        item.title = titles[position];
        return item;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SortMenuViewHolder holder;
        if (convertView == null) {
            holder = new SortMenuViewHolder(sortMenu);
            convertView = inflater.inflate(R.layout.sort_menu_item, null);

            holder.newBadge = (ImageView) convertView.findViewById(R.id.more_new_img);
            holder.icon = (ImageView) convertView.findViewById(R.id.more_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.more_title);
            convertView.setTag(holder);
        } else {
            holder = (SortMenuViewHolder) convertView.getTag();
        }

        SortMenuItem item = (SortMenuItem) getItem(position);
        // A zero resource id means no icon. A placeholder image is set, but INVISIBLE hides it
        // while the cell keeps its layout space.
        if (item.icon != 0) {
            holder.icon.setImageResource(item.icon);
            ViewUtils.setVisibility(View.VISIBLE, new View[]{holder.icon});
        } else {
            holder.icon.setImageResource(R.drawable.more_exit);
            ViewUtils.setVisibility(View.INVISIBLE, new View[]{holder.icon});
        }
        // A zero title likewise hides the text but keeps its space.
        if (item.title != 0) {
            holder.titleView.setText(item.title);
            ViewUtils.setVisibility(View.VISIBLE, new View[]{holder.titleView});
        } else {
            ViewUtils.setVisibility(View.INVISIBLE, new View[]{holder.titleView});
        }
        // With sortType 1, only the second cell shows the badge. Recycled cells are reset to GONE
        // here, so an old badge does not carry over.
        if (position == sortMenu.sortType) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
