/*
 * Each instance shows one kind of file favourite, chosen by the "media" argument, and builds its
 * rows in reload from the favourites that FavoriteManager kept after the last sync, filtered by
 * fileCategory. Each row has a check box. The checked items are held in their own list, and the
 * bottom bar is shown only while that list is not empty. Tapping a row starts FavoriteDownloadTask
 * for that one item. The bar's buttons pass a copy of the checked items to a batch download or to
 * a delete task, and after a delete the host activity is asked to sync again.
 */
package com.qihoo.yunpan.favorite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.phone.fragment.dialog.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * File favourites of one kind (documents and other files, or music and video). A tap opens the
 * file (downloading it first when needed); checked files can be downloaded or removed together.
 */
public class FavoriteFilesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String ARG_MEDIA = "media";

    private CoreManager coreManager;
    private View emptyView;
    private View bottomBar;
    /**
     * Holds the rows shown, in the order of the synced favourites list.
     */
    private final ArrayList<FileItem> items = new ArrayList<FileItem>();
    /**
     * Holds the items whose check box is on. It is emptied on each reload and after a batch
     * download finishes.
     */
    private final ArrayList<FileItem> checked = new ArrayList<FileItem>();
    private final FilesAdapter adapter = new FilesAdapter();

    public static FavoriteFilesFragment newInstance(boolean media) {
        FavoriteFilesFragment fragment = new FavoriteFilesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MEDIA, media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coreManager = CoreManager.getInstance();
        View root = inflater.inflate(R.layout.favorite_files, container, false);
        ListView listView = (ListView) root.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyView = root.findViewById(R.id.empty_view);
        bottomBar = root.findViewById(R.id.bottom_bar);
        root.findViewById(R.id.btnDownload).setOnClickListener(this);
        root.findViewById(R.id.btnDelete).setOnClickListener(this);
        reload();
        return root;
    }

    /**
     * Shows the favourites of this tab's kind from the list the last sync kept.
     */
    public void reload() {
        // reload can be called before onCreateView has run. emptyView is still null then, so it
        // returns, and the reload at the end of onCreateView does the first fill.
        if (getView() == null && emptyView == null) {
            return;
        }
        boolean media = getArguments() != null && getArguments().getBoolean(ARG_MEDIA);
        items.clear();
        checked.clear();
        for (FileItem item : coreManager.getFavoriteManager().getFavorites()) {
            // For example, fileCategory 3 or 4 goes only to the media instance, 1 goes to neither
            // instance, and any other value goes only to the non-media instance.
            boolean isMedia = item.fileCategory == 3 || item.fileCategory == 4;
            if (item.fileCategory != 1 && isMedia == media) {
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The checks were cleared above, so the bar that acts on them is hidden as well.
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Wrapping the item in a one-item list lets the same download task serve a single row tap.
        ArrayList<FileItem> one = new ArrayList<FileItem>();
        one.add(items.get(position));
        new FavoriteDownloadTask(getActivity(), one, coreManager, null).execute();
    }

    @Override
    public void onClick(View v) {
        // Copied first because the done callback below empties checked while the task still holds
        // its list.
        ArrayList<FileItem> selected = new ArrayList<FileItem>(checked);
        EmptyCallback<List<FileItem>> done = new EmptyCallback<List<FileItem>>() {
            @Override
            public void onListLoaded(List<FileItem> list) {
                checked.clear();
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
            }
        };
        switch (v.getId()) {
        case R.id.btnDownload:
            new FavoriteBatchDownloadTask(getActivity(), selected, coreManager, done).execute();
            break;
        case R.id.btnDelete:
            // This callback leaves checked and the rows as they are and only asks FavoriteActivity
            // to sync again, so the host must be a FavoriteActivity.
            new DeleteTask(getActivity(), selected, coreManager, new EmptyCallback<List<FileItem>>() {
                @Override
                public void onListLoaded(List<FileItem> deleted) {
                    ((FavoriteActivity) getActivity()).refresh();
                }
            }).execute();
            break;
        }
    }

    private class FilesAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the text list row layout; its time field shows the file size here.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_text_list_item, parent, false);
            }
            FileItem item = items.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.time)).setText(FileUtils.formatSize(item.countSize));
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            // The listener is removed before setChecked, so binding a recycled row cannot fire
            // onCheckedChanged and add an item to checked or remove one from it.
            check.setOnCheckedChangeListener(null);
            check.setChecked(checked.contains(item));
            // The tag carries the row's current item to onCheckedChanged, because the same box is
            // reused for other positions.
            check.setTag(item);
            check.setOnCheckedChangeListener(this);
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            FileItem item = (FileItem) button.getTag();
            if (isChecked) {
                checked.add(item);
            } else {
                checked.remove(item);
            }
            // Bar visibility follows the checked count: the first check shows the bar, and
            // unchecking the last item hides it.
            bottomBar.setVisibility(checked.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
