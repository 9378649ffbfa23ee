/*
 * Lets the user walk down the cloud folder tree and hand back the folder on screen. dirStack holds
 * the chain of opened folders with currentDir on top: a tap pushes through updateStatusBar, Back
 * pops and re-shows the new top, and each change lists currentDir through the file manager. That
 * listing goes to a SelectCloudDirCallback bound to this activity. merge fills the list, and
 * displayList picks which of spinner, list and message is visible. Only the folder's own
 * sub-folders are shown.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.CreateFolderTask;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Browses the cloud folders to pick a target: for an upload (ACTION_UPLOAD, request 604) or a
 * move (ACTION_MOVE, request 1006). Starts at extra "node" (root when absent) and returns
 * RESULT_OK with "node" (the folder) and "fileName" (its path, ending with "/").
 */
public class SelectCloudDirActivity extends ActivityBase
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Only the title reads the action. Any other action, or none, gets the upload title.
     */
    public static final String ACTION_MOVE = "com.qihoo.yunpan.phone.activity.ACTION_MOVE";

    ListView listView;
    FileItem currentDir;
    TextView errorText;
    View progressView;
    CoreManager manager;
    SelectCloudDirAdapter dirAdapter;
    private TextView pathText;
    /**
     * After onCreate the bottom entry is the root and the top entry is the folder shown. For a
     * start folder "/a/b" the stack is [root, /a/b]; the folders between them are never added.
     */
    private final ArrayList<FileItem> dirStack = new ArrayList<FileItem>();
    private final Handler handler = new Handler();
    /**
     * Posted with a delay by load and removed by displayList, so the spinner shows only if no
     * result has arrived in time.
     */
    private final Runnable showProgress = new SelectCloudDirProgressRunnable(this);

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_cloud_dir);
        this.manager = CoreManager.getInstance();
        ((TextView) findViewById(R.id.title)).setText(ACTION_MOVE.equals(getIntent().getAction())
                ? R.string.select_cloud_dir_move : R.string.select_cloud_dir_upload);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.create_folder).setOnClickListener(this);
        findViewById(R.id.select_dir).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        this.pathText = (TextView) findViewById(R.id.cloud_full_path);
        this.errorText = (TextView) findViewById(R.id.empty_text);
        this.progressView = findViewById(R.id.progress);
        this.listView = (ListView) findViewById(R.id.lv_select_folderlist);
        this.dirAdapter = new SelectCloudDirAdapter();
        this.listView.setAdapter(this.dirAdapter);
        this.listView.setOnItemClickListener(this);

        FileItem root = new FileItem();
        root.nid = "0";
        root.path = "/";
        root.type = 1;
        // A missing start folder, one without a path, or the root itself all start at the root
        // with an empty stack. updateStatusBar then pushes the root.
        FileItem start = (FileItem) getIntent().getSerializableExtra("node");
        this.currentDir = root;
        if ((start != null) && (start.path != null) && !"/".equals(start.path)) {
            // The root goes below the start folder so that Back from the start folder lands on the
            // root instead of closing.
            this.dirStack.add(root);
            this.currentDir = start;
        }
        updateStatusBar(this.currentDir);
    }

    /**
     * Shows dir as the current folder and loads its sub-folders. A folder just created here comes
     * without a path and gets one under the folder shown before.
     */
    void updateStatusBar(FileItem dir) {
        // An identity check, not a path check: when Back re-shows the current top nothing is
        // pushed, but any other object is pushed, even one with an equal path.
        FileItem top = this.dirStack.isEmpty() ? null : this.dirStack.get(this.dirStack.size() - 1);
        if (top != dir) {
            if ((dir.path == null) && (top != null))
                dir.path = dirPath(top) + dir.name;
            this.dirStack.add(dir);
        }
        this.pathText.setText(ViewUtils.getDisplayPath(this, dirPath(dir)));
        load();
    }

    private static String dirPath(FileItem dir) {
        // "/a" becomes "/a/", while "/" and "/a/" are kept as they are.
        return dir.path.endsWith("/") ? dir.path : dir.path + "/";
    }

    private void load() {
        // Reset before each listing, so the one text view starts with the empty-folder message
        // whatever it showed last.
        this.errorText.setText(R.string.select_cloud_dir_empty);
        // The spinner appears only when the listing takes a while.
        this.handler.removeCallbacks(this.showProgress);
        this.handler.postDelayed(this.showProgress, 300L);
        // Lists currentDir, not the argument of updateStatusBar, so callers must set currentDir
        // first, as onItemClick and onBackPressed do.
        this.manager.getFileManager().listDir(this.currentDir, new SelectCloudDirCallback(this));
    }

    /**
     * Shows the sub-folders of a listing; plain files are left out.
     */
    void merge(ArrayList<FileItem> items) {
        ArrayList<FileItem> dirs = new ArrayList<FileItem>();
        for (FileItem item : items) {
            // Keeps only entries with the same type value the root folder is built with.
            if (item.type == 1)
                dirs.add(item);
        }
        this.dirAdapter.setItems(dirs);
        this.dirAdapter.notifyDataSetChanged();
        // Posted rather than run at once, so it runs after the list has handled the data change.
        this.listView.post(new ScrollToTopRunnable(this));
    }

    void displayList(DirListState state) {
        // Any state shown cancels a pending spinner, so a late spinner cannot cover a result.
        this.handler.removeCallbacks(this.showProgress);
        ViewUtils.setVisibility(this.progressView, state == DirListState.Progress ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(this.listView, state == DirListState.List ? View.VISIBLE : View.GONE);
        // Empty and NetError share errorText, so its text decides which message the user sees.
        boolean showText = (state == DirListState.Empty) || (state == DirListState.NetError);
        ViewUtils.setVisibility(this.errorText, showText ? View.VISIBLE : View.GONE);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.currentDir = this.dirAdapter.getItem(position);
        updateStatusBar(this.currentDir);
    }

    public void onBackPressed() {
        // One entry left means the root (or the only folder) is shown, so Back closes the screen.
        if (this.dirStack.size() <= 1) {
            super.onBackPressed();
            return;
        }
        // Pops the top, then re-shows the new top. updateStatusBar sees it is already on top and
        // does not push it again.
        this.dirStack.remove(this.dirStack.size() - 1);
        this.currentDir = this.dirStack.get(this.dirStack.size() - 1);
        updateStatusBar(this.currentDir);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_folder:
                // The new folder is created inside the folder shown.
                new CreateFolderTask(this, this.currentDir, this.manager, new SelectCloudDirItemListener(this)).execute();
                break;
            case R.id.select_dir:
                Intent data = new Intent();
                data.putExtra("node", this.currentDir);
                // The path always ends with "/", for example "/docs/".
                data.putExtra("fileName", dirPath(this.currentDir));
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }
}
