/*
 * Shows favourites with fileCategory 1 as a grid of thumbnails, filled from the list
 * FavoriteManager kept after its last sync. Each cell is an ImageView tagged with a
 * FavoriteImageItem holder that carries the cell's current FileItem. A tap passes that holder to
 * FavoriteManager.queryFavoriteImage. From onCreate to onDestroy the fragment listens for one
 * FavoriteManager action, and on that action it starts FavoriteDownloadTask for the item in the
 * holder it receives.
 */
package com.qihoo.yunpan.favorite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteImageItem;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Image favourites as a thumbnail grid. A tap queues the image with FavoriteManager; its answer
 * (262144002) opens the original, downloading it first when it is not on the phone.
 */
public class FavoriteImageFragment extends Fragment implements AdapterView.OnItemClickListener, ActionListener {
    private CoreManager coreManager;
    private View emptyView;
    private final ArrayList<FileItem> images = new ArrayList<FileItem>();
    private final ImageAdapter adapter = new ImageAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the listener lasts for the fragment's whole
        // life, not just its view's.
        FavoriteManager.getInstance().addListener(this, new int[] { 262144002 });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coreManager = CoreManager.getInstance();
        View root = inflater.inflate(R.layout.favorite_image, container, false);
        GridView grid = (GridView) root.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        emptyView = root.findViewById(R.id.empty_view);
        reload();
        return root;
    }

    /**
     * Shows the image favourites from the list the last sync kept.
     */
    public void reload() {
        // emptyView is set only in onCreateView. Before that there are no views to fill, so reload
        // returns.
        if (emptyView == null) {
            return;
        }
        images.clear();
        for (FileItem item : coreManager.getFavoriteManager().getFavorites()) {
            if (item.fileCategory == 1) {
                images.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the holder set in getView, so the query is for the item this cell shows right
        // now.
        FavoriteManager.getInstance().queryFavoriteImage((FavoriteImageItem) view.getTag());
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        // isAdded stops work on an answer that arrives after the fragment has left its activity.
        // args[0] is cast back to the FavoriteImageItem holder.
        if (action == 262144002 && isAdded() && args.length > 0) {
            ArrayList<FileItem> one = new ArrayList<FileItem>();
            one.add(((FavoriteImageItem) args[0]).item);
            new FavoriteDownloadTask(getActivity(), one, coreManager, null).execute();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        FavoriteManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FavoriteImageItem cell;
            if (convertView == null) {
                ImageView image = new ImageView(parent.getContext());
                // The cell height is 100 dp turned into pixels, for example 200 px at density 2.0.
                // The width fills the grid column.
                int size = (int) (100 * parent.getResources().getDisplayMetrics().density);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell = new FavoriteImageItem();
                cell.imageView = image;
                // The holder is kept in the view's tag, so a recycled cell and onItemClick can
                // both find it.
                image.setTag(cell);
                convertView = image;
            } else {
                cell = (FavoriteImageItem) convertView.getTag();
            }
            cell.item = images.get(position);
            // The placeholder goes in first, so a recycled cell does not show its previous image
            // while the new one loads.
            cell.imageView.setImageResource(R.drawable.img_default);
            ImageLoaderHelper.displayImage(cell.item, cell.imageView, null);
            return convertView;
        }
    }
}
