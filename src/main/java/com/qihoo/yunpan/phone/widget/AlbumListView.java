/*
 * Lists albums through an inner adapter that reads the view's albums field at each call. This lets
 * setAlbumData just swap the list and notify the adapter. Taps go to the ActionListener with the
 * tapped AlbumInfo. Rows are recycled, and each row's cover is loaded through the shared
 * ImageLoader.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * The device's photo albums (cover, name, count). Tapping one sends 137625624 with its AlbumInfo.
 */
public class AlbumListView extends ListView implements AdapterView.OnItemClickListener {
    private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private ActionListener actionListener;
    private final AlbumRowAdapter adapter = new AlbumRowAdapter();

    public AlbumListView(Context context) {
        super(context);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setAlbumData(ArrayList<AlbumInfo> list) {
        // A null list becomes empty, so getCount and getView never see null.
        albums = list != null ? list : new ArrayList<AlbumInfo>();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens without a listener or for a position past the albums, such as a header
        // or footer row.
        if (actionListener != null && position < albums.size()) {
            actionListener.actionPerformed(137625624, albums.get(position));
        }
    }

    class AlbumRowAdapter extends BaseAdapter {
        public int getCount() {
            return albums.size();
        }

        public Object getItem(int position) {
            return albums.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.upload_album_bucket_list_item, parent, false);
            }
            AlbumInfo album = albums.get(position);
            ((TextView) convertView.findViewById(R.id.album_name)).setText(album.bucketName);
            ((TextView) convertView.findViewById(R.id.album_count)).setText(String.valueOf(album.count));
            ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
            String url = album.getThumbUrl(0);
            // A recycled row may still have a load pending or an image showing for another album.
            // Cancelling the load and clearing the image keeps that cover from appearing here. A
            // null or empty url leaves the cover blank.
            ImageLoader.getInstance().cancelDisplayTask(cover);
            cover.setImageDrawable(null);
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance().displayImage(url, cover);
            }
            return convertView;
        }
    }
}
