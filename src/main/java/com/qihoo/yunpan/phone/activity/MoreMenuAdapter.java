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

/**
 * Grid adapter over parallel icon and title resource id arrays. Each row is rebuilt from the ids
 * at its index.
 */
class MoreMenuAdapter extends BaseAdapter
{   
    public MoreMenuAdapter(MoreMenuPopup paramMoreMenuPopup, Context paramContext, int[] paramArrayOfInt1, int[] paramArrayOfInt2)
    {
      this.menu = paramMoreMenuPopup;
      this.context = paramContext;
      this.iconIds = paramArrayOfInt1;
      this.titleIds = paramArrayOfInt2;
      this.inflater = LayoutInflater.from(this.context);  
      this.shakeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.shake_circle);
    }

    /**
     * Does not notify the grid, so callers must call notifyDataSetChanged. Both arrays must have
     * the same length.
     */
    public void setItems(int[] paramArrayOfInt1, int[] paramArrayOfInt2)
    {
      this.iconIds = paramArrayOfInt1;
      this.titleIds = paramArrayOfInt2;
    }

    public int getCount()
    {
      // The count follows iconIds, so titleIds must be at least as long or getItem throws.
      return this.iconIds == null ? 0 : this.iconIds.length;
    }

    public Object getItem(int index)
    {   
      MoreMenuItem localMoreMenuItem = new MoreMenuItem(this.menu);  
      localMoreMenuItem.iconId = this.iconIds[index];
      localMoreMenuItem.titleId = this.titleIds[index];  
      return localMoreMenuItem;
    }

    public long getItemId(int paramInt)
    {
      return paramInt;
    }

    public View getView(int index, View startView, ViewGroup paramViewGroup)
    {   
      MoreMenuViewHolder localMoreMenuViewHolder;
      // A new row stores its holder in the view tag. Recycled rows reuse that holder instead of
      // calling findViewById again.
      if (startView == null)
    {
      localMoreMenuViewHolder = new MoreMenuViewHolder(this.menu);
      startView = this.inflater.inflate(R.layout.main_menu_item, null);
      localMoreMenuViewHolder.newBadge = ((ImageView)startView.findViewById(R.id.more_new_img));
      localMoreMenuViewHolder.iconView = ((ImageView)startView.findViewById(R.id.more_img));
      localMoreMenuViewHolder.titleView = ((TextView)startView.findViewById(R.id.more_title));    
      startView.setTag(localMoreMenuViewHolder);
      
    }else{
      localMoreMenuViewHolder = (MoreMenuViewHolder)startView.getTag();
    }
    MoreMenuItem  localMoreMenuItem = (MoreMenuItem)getItem(index);

    // A zero id means no icon. The image view stays in the layout but is INVISIBLE (4), so the
    // titles stay aligned.
    if (localMoreMenuItem.iconId != 0)
    {
      localMoreMenuViewHolder.iconView.setImageResource(localMoreMenuItem.iconId);
      ViewUtils.setVisibility(0, new View[] { localMoreMenuViewHolder.iconView });
    }else{
      localMoreMenuViewHolder.iconView.setImageResource(R.drawable.more_exit);
      ViewUtils.setVisibility(4, new View[] { localMoreMenuViewHolder.iconView });
    }

    if (localMoreMenuItem.titleId != 0){
      localMoreMenuViewHolder.titleView.setText(localMoreMenuItem.titleId);
      ViewUtils.setVisibility(0, new View[] { localMoreMenuViewHolder.titleView });
    }else{
      ViewUtils.setVisibility(4, new View[] { localMoreMenuViewHolder.titleView });
    }   
    
    // Recycled rows may still show the badge from another entry, so it is reset to GONE before
    // updateMenuItem decides.
    localMoreMenuViewHolder.newBadge.setVisibility(8);
    this.menu.updateMenuItem(index, localMoreMenuViewHolder);
    return startView;
    }
    
    final MoreMenuPopup menu;
    private LayoutInflater inflater;
    private int[] iconIds;
    private int[] titleIds;
    private Context context;
    private Animation shakeAnimation;
}
