/*
 * Lists apps that can open a file, taken from a list of AppInfo, for the RecommendOpenWay screen.
 * Each row loads its icon from the activity's assets under icon/ by the app's icon name, shows the
 * app name, and gets an OpenWayItemClickListener bound to that row's app. Rows are recycled
 * through an OpenWayViewHolder kept in the view's tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.AppInfo;
import com.qihoo.yunpanplayer.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class OpenWayAdapter extends BaseAdapter
{

  public OpenWayAdapter(RecommendOpenWay activity,Context context, List<AppInfo> openWays)
  {  
     this.activity = activity;
     // Kept by reference; it must not be null, since getCount calls size on it.
     this.openWays = openWays;
     this.inflater = LayoutInflater.from(context);
  }

  public int getCount()
  {
      return this.openWays.size();
  }

  public Object getItem(int index)
  {
      return this.openWays.get(index);
  }

  public long getItemId(int position)
  {
      return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {   
    OpenWayViewHolder openWayViewHolder;
    if (convertView == null){ 
        convertView = this.inflater.inflate(R.layout.open_way_item, null);
        openWayViewHolder = new OpenWayViewHolder(this.activity);
        openWayViewHolder.iconView = ((ImageView)convertView.findViewById(R.id.image));
        openWayViewHolder.nameView = ((TextView)convertView.findViewById(R.id.tv_app_name));
        openWayViewHolder.buttonView = ((TextView)convertView.findViewById(R.id.button));
        openWayViewHolder.buttonView.setTag(openWayViewHolder);
        // OpenWayItemClickListener needs this tag and ignores clicks on a view without a holder.
        convertView.setTag(openWayViewHolder);
    }else{
         openWayViewHolder = (OpenWayViewHolder)convertView.getTag();
    }  
    AppInfo openWay = this.openWays.get(position);
    
    // app icons are bundled in the assets under "icon/"
    InputStream iconStream = null;  
    Drawable drawable;   
    try { 
        // An icon name such as "app.png" opens "icon/app.png"; a failed open is logged and leaves
        // the stream null.
        iconStream =this.activity.assets.open("icon/" + openWay.appIcon);
    }catch (IOException e){
         e.printStackTrace();
         
    }  
    
    // A missing asset leaves the stream null. createFromStream then returns null, and the icon is
    // cleared, so a recycled row does not keep the icon of the app it showed before.
    drawable = Drawable.createFromStream(iconStream, null);
    if (iconStream != null) {
        // The drawable is already decoded, so the stream can be closed at once; a close failure is
        // only logged.
        try { iconStream.close(); } catch (IOException e) { e.printStackTrace(); }
    }
    openWayViewHolder.iconView.setImageDrawable(drawable);
    openWayViewHolder.nameView.setText(openWay.appName);
    // A new listener is set on every bind and replaces the one a recycled row had, so a click
    // targets the app now shown in that row.
    convertView.setOnClickListener(new OpenWayItemClickListener(activity,openWay));
    return convertView;
  }

  private List<AppInfo> openWays;
  private LayoutInflater inflater;
  final RecommendOpenWay activity;
  
}
