/*
 * Browses shared groups in one screen by keeping a navigation stack in path. An empty path lists
 * the groups; otherwise it lists the contents of path's first entry (the group) inside its last
 * entry (a folder, or the group root when path holds only the group). Tapping a group or folder
 * pushes it and reloads, and back pops one level and reloads until the stack is empty, when the
 * screen closes. Each load replaces the shared items list, which the adapter draws using the same
 * path test as the click handler.
 */
package com.qihoo.yunpan.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.core.database.NodeFlags;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.DownloadSingleFileActivity;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Shared groups: the list of the user's groups, then a group's folders and files. A file opens in
 * the file detail screen, where it can be downloaded or added to another group.
 */
public class GroupActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    private CoreManager coreManager;
    private ListView listView;
    private View progressView;
    private View emptyView;
    private TextView titleView;
    /**
     * The rows currently shown; show replaces them completely after every load, and both the
     * adapter and onItemClick read them by position.
     */
    private final ArrayList<FileItem> items = new ArrayList<FileItem>();
    private final GroupAdapter adapter = new GroupAdapter();
    /**
     * The open group and the folders entered in it; empty while the group list shows.
     */
    private final ArrayList<FileItem> path = new ArrayList<FileItem>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, GroupActivity.class));
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group);
        coreManager = CoreManager.getInstance();
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // path is empty at creation, so the first load lists the groups.
        load();
    }

    /**
     * Loads the level at the top of path; one callback serves both list calls, so groups and group
     * files arrive and display the same way.
     */
    private void load() {
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        ResultCallback callback = new ResultCallback() {
            @Override
            public Object onSuccess(Object data) {
                show((ArrayList<FileItem>) data);
                return null;
            }

            @Override
            public Object onFailure(Object data) {
                // A failed load shows an empty list and the empty view, so rows from the previous
                // level are not left under the new title.
                show(new ArrayList<FileItem>());
                ViewUtils.showToast(GroupActivity.this, R.string.network_disabled);
                return null;
            }
        };
        if (path.isEmpty()) {
            titleView.setText(R.string.main_group);
            coreManager.getGroupManager().listGroups(callback);
        } else {
            FileItem group = path.get(0);
            // The title is the deepest entry: the group's name when only the group is open,
            // otherwise the current folder's name.
            titleView.setText(path.get(path.size() - 1).name);
            // The folder argument is null at the group root; e.g. path [group, A, B] lists folder
            // B inside that group.
            coreManager.getGroupManager().listGroupFiles(group.groupId,
                    path.size() > 1 ? path.get(path.size() - 1) : null, callback);
        }
    }

    private void show(ArrayList<FileItem> list) {
        progressView.setVisibility(View.GONE);
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = items.get(position);
        // At the top level every row is a group and is entered. Inside a group, only folders are
        // entered and any other item opens the detail screen.
        if (path.isEmpty() || item.type == NodeFlags.NODE_TYPE_FOLDER) {
            path.add(item);
            load();
        } else {
            Intent intent = new Intent(this, DownloadSingleFileActivity.class);
            // The tapped FileItem goes to the detail screen as the "node" extra.
            intent.putExtra("node", item);
            intent.putExtra("hideManagementButtons", true);
            startActivity(intent);
            transitionForward(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (path.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // Pops one level: [group] returns to the group list, and [group, A] returns to the group
        // root.
        path.remove(path.size() - 1);
        load();
    }

    private class GroupAdapter extends BaseAdapter {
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
            // Ids are just positions, because rows have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one; only missing rows are inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(GroupActivity.this).inflate(R.layout.group_list_item, parent, false);
            }
            FileItem item = items.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView detail = (TextView) convertView.findViewById(R.id.time);
            // This is the same test as onItemClick, so every row that opens on tap shows the
            // folder icon.
            if (path.isEmpty() || item.type == NodeFlags.NODE_TYPE_FOLDER) {
                ImageLoaderHelper.setFolderIcon(icon);
                // modifyTime is in seconds and Date wants milliseconds, e.g. 1700 becomes 1700000;
                // top-level group rows show no date.
                detail.setText(path.isEmpty() ? "" : ViewUtils.dateFormat.format(new java.util.Date(item.modifyTime * 1000L)));
            } else {
                // Falls back to the unknown-type icon when the helper has no icon for the file's
                // category.
                if (!ImageLoaderHelper.setIconForType(icon, item.fileCategory)) {
                    icon.setImageResource(R.drawable.ic_type_unknow);
                }
                detail.setText(FileUtils.formatSize(item.countSize) + "  " + item.ownerName);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(item.name);
            return convertView;
        }
    }
}
