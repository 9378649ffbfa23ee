/*
 * Adapts a list of Album beans to the cells of a multi-column list view, loading each cover
 * through the shared ImageLoader and keeping a selection map keyed by album id. Row and total
 * counts are recomputed from the list only in setAlbums and appendAlbums. Selection changes flow
 * back to the owning fragment through setCheckedCount and switchMode, and to an optional
 * ActionListener. viewMode decides whether each cell shows its checkbox.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.beans.Album;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.adapter.BaseListAdapter;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;
import com.qihoo.yunpanplayer.R;
import com.qihoo.yunpan.ui.ImageLoaderHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class AlbumAdapter extends BaseListAdapter {

	private LayoutInflater inflater;
	final CloudAlbumFragment owner;
	/**
	 * Set to twice the list view's last visible position whenever getAlbumView inflates a new
	 * cell.
	 */
	int preloadCount = 0;

	private MultiColumnsListview listView;
	ArrayList<Album> albums = new ArrayList<Album>();
	Context context;

	/**
	 * Mode 1 shows each cell's checkbox with its selected state and mode 2 hides it; any other
	 * value leaves the checkbox as the recycled view had it.
	 */
	private int viewMode;

	/**
	 * selectAllAlbums never adds an album whose id is "0", and isAllSelected allows for that.
	 */
	protected Map<String, Album> selectedAlbums = new HashMap<String, Album>();

	private ActionListener selectionListener;
	
	public AlbumAdapter(CloudAlbumFragment owner, Context context,
			MultiColumnsListview listview, ArrayList albums) {
		this.owner = owner;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listview;
		this.albums = albums;
	}

	public void setSelectionListener(ActionListener listener) {
		selectionListener = listener;
	}

	public void setAlbums(ArrayList<Album> albums, int offset) {
		this.albums = albums;
		int i = this.albums.size();
		// Rows are the ceiling of size over columnCount: 7 albums in 3 columns give 7 / 3 + 1 = 3
		// rows, while 6 albums give exactly 2.
		setRowCount(i % columnCount > 0 ? i / columnCount + 1 : i / columnCount);
		setTotalCount(i);
		notifyDataSetChanged();
	}

	public void appendAlbums(ArrayList<Album> albums, int offset) {
		// Offset 0 starts over with the given list by reference; any other offset adds the page at
		// the end, keeping any repeats.
		if (offset == 0)
			this.albums = albums;
		else
			this.albums.addAll(albums);
		int i = this.albums.size();
		setRowCount(i % columnCount > 0 ? i / columnCount + 1 : i / columnCount);
		setTotalCount(i);
		notifyDataSetChanged();
	}

	/**
	 * Only stores the entry; neither the listener nor the view is told.
	 */
	public void putSelected(String id, Album album) {
		this.selectedAlbums.put(id, album);
	}

	/**
	 * Removing the last selection switches to view mode 2. Otherwise the owner shows the new
	 * count.
	 */
	public void removeSelected(String id) {
		this.selectedAlbums.remove(id);
		if (this.selectedAlbums.size() == 0)
			setViewMode(2);
		else
			this.owner.setCheckedCount(this.selectedAlbums.size());
		notifySelectionChanged();
	}

	/**
	 * Unlike clearSelection, this goes through setViewMode(2), which asks the owner to switch mode
	 * and redraws, but the selection listener is not notified.
	 */
	public void clearSelected() {
		this.selectedAlbums.clear();
		setViewMode(2);
	}

	boolean isSelected(String id) {
		return this.selectedAlbums.containsKey(id);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compares counts, not ids. With 5 albums, one of them with id "0", and 4 selected, the check
	 * is 5 == 4 + 1 and passes.
	 */
	public boolean isAllSelected() {
		boolean hasDefault = false;
		Iterator<Album> iterator = this.albums.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				// An album with id "0" is never selected, so it counts extra
				if (hasDefault) {
					return getTotalCount() == this.selectedAlbums.size() + 1;
				}

				return getTotalCount() == this.selectedAlbums.size();
			}
			Album album = iterator.next();
			if (album.id.equals("0")) {
				hasDefault = true;
			}
		}
	}

	public void notifySelectionChanged() {
		if (this.selectionListener != null) {
			int selectCount = this.selectedAlbums.size();
			// The code 65929221 is sent with the selected count and the all-selected flag; with no
			// listener set nothing is reported.
			this.selectionListener.actionPerformed(65929221,
					selectCount, isAllSelected());
		}
	}

	public void selectAllAlbums() {
		this.selectedAlbums.clear();
		for (Album album : this.albums)
			if (!album.id.equals("0"))
				putSelected(album.id, album);
		notifySelectionChanged();
		notifyDataSetChanged();
	}

	public void clearSelection() {
		this.selectedAlbums.clear();
		notifySelectionChanged();
	}

	/**
	 * Returns the live map, so changes made by the caller alter the adapter's selection.
	 */
	public Map<String, Album> getSelectedMap() {
		return this.selectedAlbums;
	}

	public ArrayList<Album> getCheckedAlbums() {
		// The copy follows HashMap order, not the order the albums appear in the grid.
		ArrayList<Album> checked = new ArrayList<Album>();
		checked.addAll(this.selectedAlbums.values());
		return checked;
	}

	private ImageLoadingListener createImageListener(AlbumHolder viewHolder,
			MultiColumnsListview mcl, int position) {
		return new ImageLoadListener(this, position, viewHolder);
	}

	/**
	 * Mode 2 also asks the owner to switch to its mode 0; every call redraws.
	 */
	public void setViewMode(int mode) {
		this.viewMode = mode;
		if (mode == 2)
			this.owner.switchMode(0);

		notifyDataSetChanged();
	}

	public int getViewMode() {
		return viewMode;
	}

	public Object getItem(int position) {
		return this.albums.get(position);
	}

	/**
	 * The key is "cover_" plus the id, then "_" and the hash of the cover URL's path when coverUrl
	 * parses, so a new path gives a new cache key. If parsing throws, coverVersion is appended
	 * with no separator, e.g. id 12 and version 3 give "cover_123".
	 */
	private String buildCoverCacheKey(Album album) {
		String key = "cover_" + album.id;
		try {
			URL url = new URL(album.coverUrl);
			return key + "_" + url.getPath().hashCode();
		} catch (Exception e) {
			key = key + album.coverVersion;
		}

		return key;
	}

	@Override
	public View getAlbumView(int position, View view, ViewGroup parent,
			int viewType) {
		Album album = this.albums.get(position);
		AlbumHolder viewHolder;
		// A new cell stores its holder as the view's tag; a recycled cell reads it back.
		if (view == null) {
			viewHolder = new AlbumHolder(this.owner);
			view = this.inflater.inflate(R.layout.cloud_album_item, null);
			viewHolder.cover = ((ImageView) view.findViewById(R.id.ca_bg));
			viewHolder.title = ((TextView) view.findViewById(R.id.ca_title));
			viewHolder.count = ((TextView) view.findViewById(R.id.ca_count));
			viewHolder.zone = ((RelativeLayout) view.findViewById(R.id.ca_zone));
			viewHolder.checkbox = ((ImageView) view
					.findViewById(R.id.ca_checkbox));
			view.setTag(viewHolder);
			this.preloadCount = this.listView.getLastVisiblePosition() * 2;
		} else {
			viewHolder = (AlbumHolder) view.getTag();
		}
		// Retagging on every bind keeps a recycled cover from pointing at the album it showed
		// before.
		viewHolder.cover.setTag(album);
		String imageKey = ImageLoaderHelper.buildKey(album.coverUrl,
				buildCoverCacheKey(album));
		
		// Cancelling first stops a load still pending for this recycled view from landing over the
		// new cover.
		ImageLoader.getInstance().cancelDisplayTask(viewHolder.cover);
		
		ImageLoader.getInstance().displayImage(imageKey, viewHolder.cover,
				createImageListener(viewHolder, this.listView, position));
		
		viewHolder.title.setText(album.title);
		viewHolder.count.setText(this.owner.getString(R.string.album_count,
				new Object[] { String.valueOf(album.count) }));

		if (this.viewMode == 1) {
			ViewUtils.setVisibility(View.VISIBLE, new View[] { viewHolder.checkbox });
			if (isSelected(album.id))
				viewHolder.checkbox.setImageResource(R.drawable.ab_album_press);
			else
				viewHolder.checkbox
						.setImageResource(R.drawable.ab_album_normal);
		} else if (this.viewMode == 2)
			ViewUtils.setVisibility(View.GONE, new View[] { viewHolder.checkbox });
		// The background shows the selected state in any view mode, even when the checkbox is
		// hidden.
		if (isSelected(album.id))
			viewHolder.zone.setBackgroundResource(R.drawable.photos_bg_press);
		else
			viewHolder.zone.setBackgroundResource(R.drawable.photos_bg_normal);
		viewHolder.cover.setOnClickListener(this.itemClickListener);
		viewHolder.cover.setOnLongClickListener(this.itemLongClickListener);
		return view;
	}

	View.OnClickListener itemClickListener = new AlbumClickListener(this);

	View.OnLongClickListener itemLongClickListener = new AlbumLongClickListener(this);
}
