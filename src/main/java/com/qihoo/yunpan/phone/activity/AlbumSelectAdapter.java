/*
 * Backs a grid of device albums that the user picks from, and handles taps on it. setAlbums
 * supplies the list, getView binds each album's four thumbnails, title, count and highlight, and
 * onItemClick toggles the album's bucketId in the selected set. The selected set is shared state:
 * each change to it reports the new size to the owning activity through updateSelectedCount, and a
 * tap also redraws the grid. The constructor writes the inflater that getView later reads from the
 * activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.HashSet;

class AlbumSelectAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    /**
     * Null until setAlbums is called; getCount then reports 0, so the grid asks for no views.
     */
    private ArrayList<AlbumInfo> albums;
    /**
     * Holds the bucketIds of chosen albums; being a set, a bucketId is never stored twice.
     */
    private HashSet<String> selectedKeys = new HashSet();
    final AutoBackupAlbumSelectActivity activity;

    public AlbumSelectAdapter(AutoBackupAlbumSelectActivity activity, Context context) {
        this.activity = activity;
        // Stores the inflater on the activity rather than on this adapter, and getView reads it
        // back from there.
        activity.inflater = LayoutInflater.from(context);
    }

    public void setAlbums(
            ArrayList<AlbumInfo> albums) {
        // Replaces the list by reference and redraws. Selection is kept by bucketId, so it carries
        // over to a new list that contains the same buckets.
        this.albums = albums;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.albums != null)
            return this.albums.size();
        return 0;
    }

    public Object getItem(int position) {
        return this.albums.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row brings its holder in the tag, so the findViewById lookups run only once per
     * row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.album_grid_item, null);
            holder = new AlbumViewHolder(activity);
            holder.title = (TextView) convertView.findViewById(R.id.album_title);
            holder.count = (TextView) convertView.findViewById(R.id.album_count);
            holder.zone = ((RelativeLayout) convertView.findViewById(R.id.img_zone));
            holder.firstThumb = ((ImageView) convertView.findViewById(R.id.img_1));
            holder.secondThumb = ((ImageView) convertView.findViewById(R.id.img_2));
            holder.thirdThumb = ((ImageView) convertView.findViewById(R.id.img_3));
            holder.fourthThumb = ((ImageView) convertView.findViewById(R.id.img_4));
            holder.checkbox = ((ImageView) convertView.findViewById(R.id.album_checkbox));
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        AlbumInfo album = (AlbumInfo) this.albums.get(position);
        // Each thumbnail view's tag holds the url it last loaded; the checks below compare against
        // it to skip reloading the same image.
        String firstTag = (String) holder.firstThumb.getTag();
        String secondTag = (String) holder.secondThumb.getTag();
        String thirdTag = (String) holder.thirdThumb.getTag();
        String fourthTag = (String) holder.fourthThumb.getTag();
        // Reload a thumbnail only when it is missing or its url changed
        if ((album.firstThumbId == -1) || (!album.getThumbUrl(0).equals(firstTag))) {
            // Reached when the id is -1, which reloads on every bind even if the url matches, or
            // when the url differs from the tag. Example: a row that showed album A with tag urlA
            // is rebound to album B with urlB, so the image reloads and the tag becomes urlB;
            // binding B again then skips the load. The bitmap is cleared first so the row does not
            // show A's picture while B's loads.
            holder.firstThumb.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(album.getThumbUrl(0), holder.firstThumb);
            holder.firstThumb.setTag(album.getThumbUrl(0));
        }
        if ((album.secondThumbId == -1) || (!album.getThumbUrl(1).equals(secondTag))) {
            holder.secondThumb.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(album.getThumbUrl(1), holder.secondThumb);
            holder.secondThumb.setTag(album.getThumbUrl(1));
        }
        if ((album.thirdThumbId == -1) || (!album.getThumbUrl(2).equals(thirdTag))) {
            holder.thirdThumb.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(album.getThumbUrl(2), holder.thirdThumb);
            holder.thirdThumb.setTag(album.getThumbUrl(2));
        }
        if ((album.fourthThumbId == -1) || (!album.getThumbUrl(3).equals(fourthTag))) {
            holder.fourthThumb.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(album.getThumbUrl(3), holder.fourthThumb);
            holder.fourthThumb.setTag(album.getThumbUrl(3));
        }
        // The highlight depends only on whether album.bucketId is in the set, not on the position.
        if (this.selectedKeys.contains(album.bucketId)) {
            holder.zone.setBackgroundResource(R.drawable.photos_bg_press);
            holder.checkbox.setImageResource(R.drawable.ab_album_press);
        } else {
            holder.zone.setBackgroundResource(R.drawable.photos_bg_normal);
            holder.checkbox.setImageResource(R.drawable.ab_album_normal);
        }
        String name = album.bucketName;
        int count = album.count;
        // The title is the name followed by the suffix. A null name prints as "null".
        holder.title.setText(name + album.suffix);
        // Fills the album_count string resource with the count as its one format argument, e.g.
        // 12.
        holder.count.setText(this.activity.getString(R.string.album_count, new Object[]{Integer.valueOf(count)}));
        return convertView;
    }

    /**
     * A first tap adds the bucketId and the size goes from n to n+1; a second tap removes it
     * again. The activity hears the new size before the grid redraws the highlight.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumInfo album = (AlbumInfo) this.albums.get(position);
        if (this.selectedKeys.contains(album.bucketId)) {
            this.selectedKeys.remove(album.bucketId);
        } else {
            this.selectedKeys.add(album.bucketId);
        }
        this.activity.updateSelectedCount(this.selectedKeys.size());
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, not a copy, so a caller that changes it changes the adapter's
     * selection.
     */
    public HashSet<String> getSelectedKeys() {
        return this.selectedKeys;
    }

    /**
     * A null argument keeps the current set, but the activity is still told its size. There is no
     * notifyDataSetChanged here, so visible rows keep their old highlight until the grid next
     * redraws.
     */
    public void setSelectedKeys(HashSet<String> selectedKeys) {
        if (selectedKeys != null)
            this.selectedKeys = selectedKeys;
        this.activity.updateSelectedCount(this.selectedKeys.size());
    }
}
