package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The automatic backup's photos: a banner with the number still waiting (its dialog closes, clears
 * the queue or drops the backup tasks), the photos with their state, and a bottom bar to open one
 * photo, share the checked photos, or check all / none.
 */
public class CloudAlbumNodeActivity extends ActivityBase implements ActionListener, View.OnClickListener {
    CoreManager appCore;
    ViewGroup menuContainer;
    View uploadHeader;
    TextView uploadTip;
    CloudAlbumNodeAdapter albumAdapter;
    List<AlbumItem> nodeList = new ArrayList<AlbumItem>();
    List<AlbumItem> selectedItems = new ArrayList<AlbumItem>();
    Context openTarget;
    // 0 shown, 1 loading
    int mode = 0;
    private final Handler handler = new CloudAlbumHandler(this);
    private View progressView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CloudAlbumNodeActivity.class));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cloud_album);
        this.appCore = CoreManager.getInstance();
        this.openTarget = this;
        ((TextView) findViewById(R.id.title)).setText(R.string.autobackup_title);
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
        int[] tabs = { R.id.btnUpload, R.id.btnShare, R.id.btnMoreOperation };
        for (int i = 0; i < tabs.length; i++) {
            View tab = findViewById(tabs[i]);
            tab.setTag(Integer.valueOf(i + 1));
            tab.setOnClickListener(new CloudAlbumTabListener(this));
        }
        this.appCore.getTransferManager().addListener(this);
    }

    protected void onResume() {
        super.onResume();
        this.handler.sendEmptyMessage(1);
        this.handler.sendEmptyMessage(2);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.appCore.getTransferManager().removeListener(this);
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
     * Message 2: reads the backup queue; message 3 then shows it.
     */
    void loadNodes() {
        this.nodeList = this.appCore.albumManager().uploadQueue().getTasks();
        this.mode = 0;
        ViewUtils.setVisibility(this.progressView, View.GONE);
        ViewUtils.setVisibility(this.uploadHeader, View.GONE);
        this.handler.post(new CloudAlbumCountRunnable(this));
        this.handler.sendEmptyMessage(3);
    }

    void showUploadHeader(View header, TextView tip, int count) {
        tip.setText(getString(R.string.cloud_album_waiting_count, count));
        ViewUtils.setVisibility(header, View.VISIBLE);
    }

    /**
     * A backup upload finished or the queue moved: read it again.
     */
    public Object actionPerformed(int action, Object... args) {
        if (this.mode == 0)
            this.handler.sendEmptyMessage(2);
        return null;
    }

    /**
     * Bottom tab 1: opens the checked photo when there is exactly one.
     */
    void openSelected(List<AlbumItem> items) {
        this.selectedItems = items;
        if (items.size() != 1) {
            ViewUtils.showToast(this, R.string.cloud_album_choose_one);
            return;
        }
        Dialog dialog = new Dialog(this);
        LinearLayout content = newDialogContent();
        addDialogButton(content, R.string.cloud_album_open, new CloudAlbumDeleteListener(this, this.uploadHeader, dialog));
        addDialogButton(content, R.string.cancel, new CloudAlbumCloseListener(this, this.uploadHeader, dialog));
        dialog.setContentView(content);
        dialog.show();
    }

    void onShareClicked() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (AlbumItem item : this.albumAdapter.getSelectedItems())
            uris.add(Uri.fromFile(new File(item.localPath)));
        if (uris.isEmpty()) {
            ViewUtils.showToast(this, R.string.cloud_album_choose_one);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, getString(R.string.cloud_album_share)));
    }

    /**
     * Bottom tab 3: a menu to check all or none; a second tap hides it.
     */
    void onMoreClicked() {
        if (this.menuContainer.getVisibility() == View.VISIBLE) {
            ViewUtils.hideWithAnimation(this.menuContainer, new CloudAlbumAnimationListener(this));
            return;
        }
        this.menuContainer.removeAllViews();
        LinearLayout menu = new LinearLayout(this);
        TextView all = new TextView(this);
        all.setText(R.string.all_select);
        all.setId(R.id.btnSelected);
        all.setOnClickListener(this);
        TextView none = new TextView(this);
        none.setText(R.string.all_no_select);
        none.setId(R.id.nocheck);
        none.setOnClickListener(this);
        for (TextView item : new TextView[] { all, none }) {
            item.setPadding(32, 24, 32, 24);
            menu.addView(item);
        }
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
                onMoreClicked();
                break;
            case R.id.nocheck:
                this.albumAdapter.setAllSelected(false);
                onMoreClicked();
                break;
        }
    }

    /**
     * The waiting-uploads dialog: close, clear the queue, or drop the backup tasks.
     */
    private void showUploadDialog() {
        Dialog dialog = new Dialog(this);
        LinearLayout content = newDialogContent();
        addDialogButton(content, R.string.cloud_album_clear_queue, new CloudAlbumClearListener(this, this.uploadHeader, dialog));
        addDialogButton(content, R.string.cloud_album_clear_backup, new CloudAlbumMoveListener(this, this.uploadHeader, dialog));
        addDialogButton(content, R.string.cancel, new CloudAlbumCloseListener(this, this.uploadHeader, dialog));
        dialog.setOnCancelListener(new CloudAlbumCancelListener(this, this.uploadHeader));
        dialog.setContentView(content);
        dialog.show();
    }

    private LinearLayout newDialogContent() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        return content;
    }

    private void addDialogButton(LinearLayout content, int textRes, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(textRes);
        button.setTextSize(16);
        button.setPadding(32, 28, 32, 28);
        button.setOnClickListener(listener);
        content.addView(button);
    }
}
