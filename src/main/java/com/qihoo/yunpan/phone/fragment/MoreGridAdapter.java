/*
 * Grid adapter for MoreFragment, backed by two parallel arrays of icon and title resource ids.
 * getCount follows the icons array, and getItem wraps the pair at a position in a new MoreItem.
 * getView binds that item into a recycled cell, whose views are cached in a MoreViewHolder tag,
 * and then lets the fragment decide the new badge.
 */
package com.qihoo.yunpan.phone.fragment;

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

class MoreGridAdapter extends BaseAdapter {

    final MoreFragment fragment;
    private Context context;
    /**
     * The row count comes from this array. titles must be at least as long, because getItem
     * indexes both with the same position.
     */
    private int icons[];
    private int titles[];
    private LayoutInflater inflater;
    private Animation shakeAnim;

    public MoreGridAdapter(MoreFragment fragment, Context context, int[] icons, int[] titles) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake_circle);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MoreViewHolder holder;
        // A new cell is inflated only when there is nothing to recycle. A recycled cell reuses the
        // holder stored in its tag, which skips the findViewById lookups.
        if (view == null) {
            holder = new MoreViewHolder(fragment);
            view = inflater.inflate(R.layout.more_grid_item, null);
            holder.newImage = (ImageView) view.findViewById(R.id.more_new_img);
            holder.image = (ImageView) view.findViewById(R.id.more_img);
            holder.title = (TextView) view.findViewById(R.id.more_title);
            view.setTag(holder);
        } else {
            holder = (MoreViewHolder) view.getTag();
        }
        MoreItem item = (MoreItem) getItem(position);
        // An id of 0 means no icon. The cell gets a placeholder drawable but turns INVISIBLE, not
        // GONE, so it keeps its space and the grid stays aligned.
        if (item.iconRes != 0) {
            holder.image.setImageResource(item.iconRes);
            ViewUtils.setVisibility(View.VISIBLE, new View[] {
                holder.image
            });
        } else {
            holder.image.setImageResource(R.drawable.more_exit);
            ViewUtils.setVisibility(View.INVISIBLE, new View[] {
                holder.image
            });
        }
        // An id of 0 means no title, and the title view likewise keeps its space.
        if (item.titleRes != 0) {
            holder.title.setText(item.titleRes);
            ViewUtils.setVisibility(View.VISIBLE, new View[] {
                holder.title
            });
        } else {
            ViewUtils.setVisibility(View.INVISIBLE, new View[] {
                holder.title
            });
        }
        // The badge is reset on every bind because a recycled cell may still show one from another
        // position. showNewBadge may turn it back on.
        holder.newImage.setVisibility(View.GONE);
        fragment.showNewBadge(position, holder);
        return view;
    }

    /**
     * This only swaps the arrays. The grid shows them after notifyDataSetChanged is called.
     */
    public void updateData(int[] icons, int[] titles) {
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Null icons give an empty grid.
        return icons != null ? icons.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // A fresh MoreItem is built on each call; nothing is cached.
        MoreItem item = new MoreItem(fragment);
        item.iconRes = icons[position];
        item.titleRes = titles[position];
        return item;
    }
}
