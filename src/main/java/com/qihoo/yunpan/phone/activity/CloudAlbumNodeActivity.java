/*
 * A Handler owned by this activity orders the work. Each resume sends message 1 (loading) and
 * message 2 (reload). loadNodes keeps only photo nodes from the listing, stores them in nodeList
 * and sends message 3, and loaded resets mode, hides the spinner and upload header, and posts a
 * count runnable. Transfer events send message 2 only while mode is 0, so a reload is not queued
 * during a load. The bottom tabs carry tags 1 to 3 and share one listener class, and the dialog
 * row listeners are given this activity, the upload header and the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.Album;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.PhotoStatusInfo;
import com.qihoo.yunpan.phone.fragment.dialog.ShareOperation;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one cloud album (opened from the cloud tab's album grid): a header with the number
 * of automatic-backup uploads still waiting (its dialog clears the upload queue, drops the backup
 * tasks or closes), the photos, and a bottom bar to open the one checked photo, share the checked
 * photos, or check all / none.
 */
public class CloudAlbumNodeActivity extends ActivityBase implements ActionListener, View.OnClickListener {
    CoreManager appCore;
    ViewGroup menuContainer;
    View uploadHeader;
    TextView uploadTip;
    CloudAlbumNodeAdapter albumAdapter;
    /**
     * Photos from the last successful load; loadNodes replaces the list rather than merging into
     * it.
     */
    List<FileItem> nodeList = new ArrayList<FileItem>();
    /**
     * openSelected rebuilds this list on every call, even when it then rejects the selection.
     */
    List<AlbumItem> selectedItems = new ArrayList<AlbumItem>();
    Context openTarget;
    // 0 shown, 1 loading
    int mode = 0;
    /**
     * Built with this activity; onDestroy removes all of its pending messages and runnables.
     */
    private final Handler handler = new CloudAlbumHandler(this);
    private View progressView;
    /**
     * Built from the intent extras, this FileItem stands for the album in listDir; its type is set
     * to 1.
     */
    private final FileItem album = new FileItem();

    public static void start(Context context, Album album) {
        // The album id travels as the "nid" extra and its title as "title"; onCreate reads both
        // back.
        context.startActivity(new Intent(context, CloudAlbumNodeActivity.class).putExtra("nid", album.id)
                .putExtra("title", album.title));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cloud_album);
        this.appCore = CoreManager.getInstance();
        this.openTarget = this;
        this.album.nid = getIntent().getStringExtra("nid");
        this.album.name = getIntent().getStringExtra("title");
        this.album.type = 1;
        ((TextView) findViewById(R.id.title)).setText(this.album.name);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        this.menuContainer = (ViewGroup) findViewById(R.id.content_container);
        this.uploadHeader = findViewById(R.id.album_upload);
        this.uploadTip = (TextView) findViewById(R.id.textView1);
        this.uploadHeader.setOnClickListener(this);
        this.progressView = findViewById(R.id.progressBar1);
        GridView grid = (GridView) findViewById(R.id.gridView);
        this.albumAdapter = new CloudAlbumNodeAdapter();
        grid.setAdapter(this.albumAdapter);
        grid.setOnItemClickListener(this.albumAdapter);
        // Tags are 1-based positions in this array, e.g. the share tab gets 2, so one listener
        // class can tell the tabs apart.
        int[] tabs = { R.id.btnUpload, R.id.btnShare, R.id.btnMoreOperation };
        for (int i = 0; i < tabs.length; i++) {
            View tab = findViewById(tabs[i]);
            tab.setTag(Integer.valueOf(i + 1));
            tab.setOnClickListener(new CloudAlbumTabListener(this));
        }
        // Subscribes to the single transfer action listed; onDestroy removes the listener.
        this.appCore.getTransferManager().addListener(this, new int[] { 137625618 });
    }

    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to the screen always reloads; the handler processes
        // message 1 before message 2.
        this.handler.sendEmptyMessage(1);
        this.handler.sendEmptyMessage(2);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.appCore.getTransferManager().removeListener(this);
        // Clears queued messages and posted runnables, including the count runnable from loaded,
        // so none of them run after destroy.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Message 1: loading.
     */
    void showLoading() {
        this.mode = 1;
        ViewUtils.setVisibility(this.progressView, View.VISIBLE);
    }

    /**
     * Message 2: asks the server for the album's photos; message 3 then shows them.
     */
    void loadNodes() {
        // Both success and failure call loaded, so the spinner is hidden after either reply.
        this.appCore.getFileManager().listDir(this.album, new ResultCallback() {
            public Object onSuccess(Object data) {
                ArrayList<FileItem> photos = new ArrayList<FileItem>();
                // data is a Pair whose second.first is the node list, and its Boolean is not used.
                // E.g. nodes with categories 1, 2, 1 leave two photos.
                for (FileItem node : ((Pair<String, Pair<ArrayList<FileItem>, Boolean>>) data).second.first) {
                    if (node.fileCategory == 1)
                        photos.add(node);
                }
                // nodeList is assigned before message 3 is sent, so the handler sees the new list.
                nodeList = photos;
                loaded();
                handler.sendEmptyMessage(3);
                return null;
            }

            public Object onFailure(Object error) {
                loaded();
                NetResult result = (NetResult) error;
                // Without an error object, the generic network message is shown; otherwise the
                // error helper maps the code and message.
                ViewUtils.showToast(CloudAlbumNodeActivity.this, result.error == null ? getString(R.string.network_disabled)
                        : appCore.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message));
                return null;
            }
        });
    }

    private void loaded() {
        this.mode = 0;
        ViewUtils.setVisibility(this.progressView, View.GONE);
        // The upload header is hidden on every load, and only showUploadHeader makes it visible
        // again.
        ViewUtils.setVisibility(this.uploadHeader, View.GONE);
        this.handler.post(new CloudAlbumCountRunnable(this));
    }

    void showUploadHeader(View header, TextView tip, int count) {
        // The count fills the format argument of the waiting text, e.g. 5 waiting uploads.
        tip.setText(getString(R.string.cloud_album_waiting_count, count));
        ViewUtils.setVisibility(header, View.VISIBLE);
    }

    /**
     * An upload finished: the album and the count are read again.
     */
    public Object actionPerformed(int action, Object... args) {
        // While mode is 1, between message 1 and loaded, events are ignored so a load in progress
        // does not queue more reloads.
        if (this.mode == 0)
            this.handler.sendEmptyMessage(2);
        return null;
    }

    /**
     * Bottom tab 1: offers to open the checked photo (its file on this phone) when there is exactly one.
     */
    void openSelected(List<FileItem> items) {
        this.selectedItems = new ArrayList<AlbumItem>();
        for (FileItem node : items) {
            AlbumItem item = new AlbumItem();
            item.nid = node.nid;
            item.name = node.name;
            item.path = node.path;
            PhotoStatusInfo info = this.appCore.getTransferManager().getPhotoStatusStore().find(node);
            // Uses the path known to the photo status store when there is one; otherwise uses the
            // local file FileLocator gives for the node.
            item.localPath = info != null ? info.path : FileLocator.getLocalFile(node).getPath();
            this.selectedItems.add(item);
        }
        // This is checked after the list is built: exactly one checked photo goes on, while zero
        // or several show a toast.
        if (items.size() != 1) {
            ViewUtils.showToast(this, R.string.cloud_album_choose_one);
            return;
        }
        LinearLayout menu = DialogHelper.newMenu(this);
        Dialog dialog = DialogHelper.createDialog(this, menu);
        DialogHelper.addMenuRow(menu, R.string.cloud_album_open, new CloudAlbumDeleteListener(this, this.uploadHeader, dialog));
        DialogHelper.addMenuRow(menu, R.string.cancel, new CloudAlbumCloseListener(this, this.uploadHeader, dialog));
        dialog.show();
    }

    /**
     * Bottom tab 2: shares the checked photos (the share dialog of the cloud files).
     */
    void onShareClicked() {
        // The checked photos come from the adapter, not from selectedItems.
        new ShareOperation(this, this.albumAdapter.getSelectedItems(), this.appCore).execute();
    }

    /**
     * Bottom tab 3: a menu to check all or none; a second tap hides it.
     */
    void onMoreClicked() {
        // A visible menu means this is the second tap, so the menu is hidden with an animation and
        // not rebuilt.
        if (this.menuContainer.getVisibility() == View.VISIBLE) {
            ViewUtils.hideWithAnimation(this.menuContainer, new CloudAlbumAnimationListener(this));
            return;
        }
        // Old rows are removed first, so opening the menu again does not add a second set.
        this.menuContainer.removeAllViews();
        LinearLayout menu = DialogHelper.newMenu(this);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        DialogHelper.addMenuRow(menu, R.string.all_select, this);
        DialogHelper.addMenuRow(menu, R.string.all_no_select, this);
        // The ids let onClick, which both rows share, tell check-all from check-none.
        menu.getChildAt(0).setId(R.id.btnSelected);
        menu.getChildAt(1).setId(R.id.nocheck);
        this.menuContainer.addView(menu);
        this.menuContainer.setVisibility(View.VISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_upload:
                showUploadDialog();
                break;
            case R.id.btnSelected:
                this.albumAdapter.setAllSelected(true);
                // The menu is visible at this point, so calling onMoreClicked hides it once an
                // option is picked.
                onMoreClicked();
                break;
            case R.id.nocheck:
                this.albumAdapter.setAllSelected(false);
                onMoreClicked();
                break;
        }
    }

    /**
     * The waiting-uploads dialog: clear the queue, drop the backup tasks, or close.
     */
    private void showUploadDialog() {
        LinearLayout menu = DialogHelper.newMenu(this);
        Dialog dialog = DialogHelper.createDialog(this, menu);
        DialogHelper.addMenuRow(menu, R.string.cloud_album_clear_queue, new CloudAlbumClearListener(this, this.uploadHeader, dialog));
        DialogHelper.addMenuRow(menu, R.string.cloud_album_clear_backup, new CloudAlbumMoveListener(this, this.uploadHeader, dialog));
        DialogHelper.addMenuRow(menu, R.string.cancel, new CloudAlbumCloseListener(this, this.uploadHeader, dialog));
        // Cancelling the dialog without a row, for example with back, goes to its own listener,
        // which is also given the upload header.
        dialog.setOnCancelListener(new CloudAlbumCancelListener(this, this.uploadHeader));
        dialog.show();
    }
}
