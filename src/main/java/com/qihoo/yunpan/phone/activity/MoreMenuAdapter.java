/*
 * Grid adapter for the popup menu, built from two parallel resource-id arrays in which iconIds[i]
 * and titleIds[i] describe row i. getCount follows iconIds, and getItem wraps one pair in a new
 * MoreMenuItem. getView binds that item to a recycled row through a MoreMenuViewHolder and then
 * hands the row to the popup's updateMenuItem, which decides the badge.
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

class MoreMenuAdapter extends BaseAdapter
{   
    public MoreMenuAdapter(MoreMenuPopup menu, Context context, int[] iconIds, int[] titleIds)
    {
      this.menu = menu;
      this.context = context;
      this.iconIds = iconIds;
      this.titleIds = titleIds;
      this.inflater = LayoutInflater.from(this.context);  
      this.shakeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.shake_circle);
    }

    /**
     * Swaps the arrays without notifying, so the grid changes only after notifyDataSetChanged is
     * called.
     */
    public void setItems(int[] iconIds, int[] titleIds)
    {
      this.iconIds = iconIds;
      this.titleIds = titleIds;
    }

    public int getCount()
    {
      // A null array gives an empty grid; titleIds must be at least as long as iconIds, because
      // getItem indexes both with the same position.
      return this.iconIds == null ? 0 : this.iconIds.length;
    }

    public Object getItem(int index)
    {   
      // A fresh item is created on every call, so items carry no state from one bind to the next.
      MoreMenuItem item = new MoreMenuItem(this.menu);  
      item.iconId = this.iconIds[index];
      item.titleId = this.titleIds[index];  
      return item;
    }

    public long getItemId(int position)
    {
      return position;
    }

    public View getView(int index, View startView, ViewGroup parent)
    {   
      MoreMenuViewHolder holder;
      if (startView == null)
    {
      holder = new MoreMenuViewHolder(this.menu);
      startView = this.inflater.inflate(R.layout.main_menu_item, null);
      holder.newBadge = (ImageView) startView.findViewById(R.id.more_new_img);
      holder.iconView = (ImageView) startView.findViewById(R.id.more_img);
      holder.titleView = (TextView) startView.findViewById(R.id.more_title);
      // The holder is kept in the view's tag, so a recycled view skips the findViewById lookups.
      startView.setTag(holder);
      
    }else{
      holder = (MoreMenuViewHolder)startView.getTag();
    }
    MoreMenuItem item = (MoreMenuItem)getItem(index);

    // A zero id means no icon. The image view stays in the layout but is INVISIBLE, so the
    // titles stay aligned.
    if (item.iconId != 0)
    {
      holder.iconView.setImageResource(item.iconId);
      ViewUtils.setVisibility(View.VISIBLE, holder.iconView);
    }else{
      // The recycled view's previous icon is replaced even though the view is hidden.
      holder.iconView.setImageResource(R.drawable.more_exit);
      ViewUtils.setVisibility(View.INVISIBLE, holder.iconView);
    }

    if (item.titleId != 0){
      holder.titleView.setText(item.titleId);
      ViewUtils.setVisibility(View.VISIBLE, holder.titleView);
    }else{
      // Only visibility changes here, so a recycled row's old title text stays in place but is
      // hidden.
      ViewUtils.setVisibility(View.INVISIBLE, holder.titleView);
    }   
    
    // The badge is hidden on every bind, so a recycled row does not carry over a favorite badge;
    // updateMenuItem may show it again.
    holder.newBadge.setVisibility(View.GONE);
    this.menu.updateMenuItem(index, holder);
    return startView;
    }
    
    final MoreMenuPopup menu;
    private LayoutInflater inflater;
    private int[] iconIds;
    private int[] titleIds;
    private Context context;
    private Animation shakeAnimation;
}
