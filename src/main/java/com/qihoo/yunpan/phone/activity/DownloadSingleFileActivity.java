/*
 * Shows one cloud file passed in the intent extra "node" and lets the user open, play, download,
 * retry, stop or manage it. refreshState recomputes isCached and isLocalReady, with isFileReady
 * pointing localFile at the local copy, and updateButtons turns those flags and isMobileNetwork
 * into button texts and visibility. Between onResume and onPause the activity listens to the file
 * opener and the download manager, and actionPerformed matches their events to this file by nid to
 * drive the progress, success and failure views. Other action ids run move, rename, group, share
 * and delete operations on the one-item fileList. OpenFileReceiver writes isMobileNetwork on
 * connectivity changes and may call refreshState.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.database.DiskDownloader;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.FileDeleteTask;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;
import com.qihoo.yunpan.phone.fragment.dialog.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialog.NodeMoveOperation;
import com.qihoo.yunpan.phone.fragment.dialog.PhotoStatusInfo;
import com.qihoo.yunpan.phone.fragment.dialog.RenameOperation;
import com.qihoo.yunpan.phone.fragment.dialog.ShareOperation;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.widget.AnimationHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.phone.widget.ZoneClickListener;
import com.qihoo.yunpan.phone.widget.biz.BottomBar;
import com.qihoo.yunpan.player.VideoLauncher;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadSingleFileActivity extends ActivityBase implements ActionListener {

    /**
     * Shared CoreManager instance, fetched in onCreate before initViews, which reads it
     * throughout.
     */
    CoreManager appSession;
    FileItem fileNode;
    /**
     * One-element list holding fileNode, built in onCreate because the move, rename, group, share
     * and delete operations all take lists.
     */
    private ArrayList<FileItem> fileList;

    // UI
    private NodeDownloadStatusHolder infoPanel;
    private ImageView statusImage;
    ImageView stopButton;
    private TextView moreInfoText;
    private TextView fileSizeText;
    private TextView mtimeText;
    private ProgressBar progressBar;
    private TextView downloadStatus;
    TextView downloadingText;
    RelativeLayout moreInfoLayout;
    private LinearLayout onlineVideoLayout;
    TextView playOriginButton;
    TextView playNormalButton;
    TextWithDrawable retryButton;
    TextView moreInfoSecondText;
    TextWithDrawable openFileButton;
    private BottomBar bottomBar;
    private AnimationHelper popupHelper;

    // icons for play video menu
    Drawable selectedIcon;
    Drawable unselectedIcon;

    // states
    private boolean isCached;
    /**
     * A single Date reused for display; bindFileInfo overwrites its time from fileNode.modifyTime.
     */
    private Date modifiedDate = new Date();
    /**
     * Gate that refreshState ANDs into isLocalReady: action 144179202 sets it from its Boolean
     * param, and openLocalFile resets it to true.
     */
    private boolean isOpenEnabled = true;
    /**
     * Set from the "from_album" extra; the value 1 makes isFileReady look the copy up in the photo
     * status store instead of the download folders.
     */
    private int fromAlbum = 0;
    /**
     * Written as a side effect of isFileReady; it stays null in album mode when the store has no
     * entry for the file.
     */
    File localFile = null;
    boolean isLocalReady;
    /**
     * True from a retry until a failure event clears it or showCompleted runs; while true,
     * OpenFileReceiver skips refreshState.
     */
    boolean isWaitingDownload;
    /**
     * Set once the matching download finishes; until then handleBack cancels taskId when the
     * screen is left.
     */
    boolean isTaskFinished;
    boolean isMobileNetwork;
    private OpenFileReceiver openFileReceiver;
    private AlbumItem currentTask;
    /**
     * Id of the queued download, taken from action 131072007; it stays 0 if that event never
     * arrives.
     */
    long taskId;
    /**
     * Set when the open button starts a video download; showCompleted then opens the file and
     * finishes, and the finish event launches the player.
     */
    boolean openAfterDownload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);
        fromAlbum = getIntent().getIntExtra("from_album", 0);

        // Connectivity broadcasts keep isMobileNetwork current; the receiver is unregistered in
        // onDestroy, so it lives for the whole activity lifetime.
        openFileReceiver = new OpenFileReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(openFileReceiver, filter);

        // A FileItem must be present: fileNode is dereferenced in initViews and later with no null
        // check.
        fileNode = (FileItem) getIntent().getSerializableExtra("node");
        fileList = new ArrayList<FileItem>();
        fileList.add(fileNode);
        appSession = CoreManager.getInstance();
        popupHelper = new AnimationHelper(this);

        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.file_info);
        // Also handed to RenameOperation when the rename action runs.
        infoPanel = new NodeDownloadStatusHolder(appSession.getDownloadManager().taskStatus,
                appSession.getSession());

        // status
        statusImage = (ImageView) findViewById(R.id.job_status_img);
        stopButton = (ImageView) findViewById(R.id.stop_download);
        retryButton = (TextWithDrawable) findViewById(R.id.retry);
        moreInfoText = (TextView) findViewById(R.id.job_more_txt);
        fileSizeText = (TextView) findViewById(R.id.file_size);
        mtimeText = (TextView) findViewById(R.id.file_mtime);
        moreInfoLayout = (RelativeLayout) findViewById(R.id.job_more_info);
        moreInfoSecondText = (TextView) findViewById(R.id.job_more_info_second);
        openFileButton = (TextWithDrawable) findViewById(R.id.open_file);
        downloadingText = (TextView) findViewById(R.id.job_downloading);
        onlineVideoLayout = (LinearLayout) findViewById(R.id.onlineVideoLayout);
        playOriginButton = (TextView) findViewById(R.id.playVideoOrigin);
        playNormalButton = (TextView) findViewById(R.id.playVideoNormal);

        findViewById(R.id.left_zone).setOnClickListener(clickListener);

        // Must run after fileSizeText is found, since it writes there, and before the date below,
        // since it fills modifiedDate.
        bindFileInfo();

        // Files with no groupId show their modification date; group files show the owner's name
        // after a prefix.
        if (TextUtils.isEmpty(fileNode.groupId)) {
            mtimeText.setText(ViewUtils.dateFormat.format(modifiedDate));
        } else {
            mtimeText.setText("来自：" + fileNode.ownerName);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Range 0 to 100: the progress event writes currentTask.progress straight in.
        progressBar.setMax(100);
        downloadStatus = (TextView) findViewById(R.id.downloadStatus);
        ViewGroup bottomPanel = (ViewGroup) findViewById(R.id.bottom);
        // bottomBar is created here; handleBack and setDownloadingMode dereference it, so they
        // depend on initViews having run.
        bottomPanel.addView(createBottomBar());

        retryButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
        openFileButton.setOnClickListener(clickListener);
        playOriginButton.setOnClickListener(clickListener);
        playNormalButton.setOnClickListener(clickListener);

        // A play quality of 1 marks the normal button as selected; any other value, such as 0,
        // marks the original-quality button.
        int storageType = appSession.getUserData().settings.getPlayQuality();

        // setBounds is required because setCompoundDrawables draws with the drawable's bounds,
        // which are empty until set.
        selectedIcon = getResources().getDrawable(R.drawable.sdcard_slect_on);
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(),
                selectedIcon.getMinimumHeight());
        unselectedIcon = getResources().getDrawable(R.drawable.sdcard_slect_off);
        unselectedIcon.setBounds(0, 0, unselectedIcon.getMinimumWidth(),
                unselectedIcon.getMinimumHeight());

        if (storageType == 1) {
            playOriginButton.setCompoundDrawables(unselectedIcon, null, null, null);
            playNormalButton.setCompoundDrawables(selectedIcon, null, null, null);
        } else {
            playOriginButton.setCompoundDrawables(selectedIcon, null, null, null);
            playNormalButton.setCompoundDrawables(unselectedIcon, null, null, null);
        }

        // When no network is connected, isMobileNetwork keeps its default false.
        if (NetworkMonitor.isConnected(this)) {
            isMobileNetwork = NetworkMonitor.isMobile(this);
        }

        refreshState();

        // Runs after refreshState, so a copy that is already complete and openable is opened as
        // soon as the screen appears.
        openLocalFile();
    }

    private void openLocalFile() {
        // Resetting the gate does not recompute isLocalReady; that waits for the next
        // refreshState.
        isOpenEnabled = true;
        if (isLocalReady && localFile != null) {
            appSession.getFileOpener().open(fileNode, localFile.getAbsolutePath());
        }
    }

    final void bindFileInfo() {
        ImageView icon = (ImageView) findViewById(R.id.icon);
        icon.setImageResource(FileUtils.getIconRes(FileUtils.getFileType(fileNode.name)));
        ((TextView) findViewById(R.id.fileName)).setText(fileNode.name);
        fileSizeText.setText(ViewUtils.formatSize(fileNode.countSize));
        // modifyTime is in seconds. The long literal keeps the product in long arithmetic, e.g.
        // 1,500,000,000 s becomes 1,500,000,000,000 ms.
        modifiedDate.setTime(fileNode.modifyTime * 1000L);
    }

    final void refreshState() {
        // updateButtons treats a false result as the file not opening here and shows the cant_open
        // text for a ready copy.
        isCached = FileUtils.canOpen(fileNode, this);
        isLocalReady = isFileReady(fileNode);
        // A complete copy counts only while isOpenEnabled is true; for example, after action
        // 144179202 passes false, a downloaded file reads as not ready.
        isLocalReady = isLocalReady && isOpenEnabled;
        updateButtons();
    }

    /**
     * Returns whether a complete local copy exists and, as a side effect, points localFile at the
     * candidate path. A copy is complete when FileUtils.isComplete accepts it for node.countSize.
     * Outside album mode, a hash the opener has verified also counts.
     */
    private boolean isFileReady(FileItem node) {
        boolean result = false;
        // Album mode uses the path recorded in the photo status store; with no entry the result is
        // false and localFile keeps its earlier value.
        if (fromAlbum == 1) {
            PhotoStatusInfo info = appSession.getTransferManager().getPhotoStatusStore().find(node);
            if (info != null) {
                localFile = new File(info.path);
                result = FileUtils.isComplete(localFile.getAbsolutePath(), node.countSize);
            }
        } else {
            // The downloader's record for this user's qid is used first; when it finds nothing,
            // the default download path is tried.
            localFile = new DiskDownloader("download_disk").findFile(
                    node, appSession.getUser().authInfo.qid);
            if (localFile == null) {
                localFile = FileLocator.getDefaultFile(node);
            }

            if (!localFile.exists()) {
                // 本地文件都不存在
                result = false;
            } else {
                result = FileUtils.isComplete(localFile.getAbsolutePath(), node.countSize);
                // A copy that fails the size check is still accepted when the opener has already
                // verified this file hash.
                if (result == false && appSession.getFileOpener().isVerified(node.fileHash)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void updateButtons() {
        boolean isPlayVideo = canPlayVideo(fileNode);
        String moreInfoStr = "";

        // The warning icon and the animated info panel appear only on mobile data with no ready
        // copy, warning that opening will use data.
        if (isMobileNetwork && !isLocalReady) {
            setDrawableRes(R.drawable.icon_waring, openFileButton);
            popupHelper.animateIn(moreInfoLayout, 200, 100);
            ViewUtils.setVisibility(View.VISIBLE, new View[]{moreInfoLayout});
        } else {
            ViewUtils.setVisibility(View.GONE, new View[]{moreInfoLayout});
            clearDrawable(openFileButton);
        }

        if (isLocalReady) {
            ViewUtils.setVisibility(View.GONE, new View[]{moreInfoLayout});
            clearDrawable(openFileButton);
        }

        // Video label: a ready copy plays locally; otherwise the online play text depends on the
        // network, and the online video layout is shown.
        if (isPlayVideo) {
            if (isLocalReady) {
                openFileButton.setText(getString(R.string.play_video));
            } else {
                if (isMobileNetwork) {
                    openFileButton.setText(getString(R.string.online_play_video_cost));
                } else {
                    openFileButton.setText(getString(R.string.online_play_video_free));
                }
                ViewUtils.setVisibility(onlineVideoLayout, View.VISIBLE);
            }
            ViewUtils.setVisibility(openFileButton, View.VISIBLE);
        } else {
            // For other files, visibility follows isCached alone; e.g. isCached true and
            // isLocalReady false leaves the button visible with the open_file_need_down text,
            // while isCached false hides it.
            openFileButton.setText(isLocalReady ? getString(R.string.open_file)
                    : getString(R.string.open_file_need_down));
            ViewUtils.setVisibility(openFileButton, isCached ? View.VISIBLE : View.GONE);
            if (isCached) {
                if (isLocalReady) {
                    ViewUtils.setVisibility(openFileButton, View.VISIBLE);
                }
            } else {
                ViewUtils.setVisibility(openFileButton, View.GONE);
            }
        }

        // The four combinations of isCached and isLocalReady pick the status line: both true shows
        // the is_cached text in green, a ready copy that cannot be opened shows the cant_open
        // error, and the other two depend on mobile data.
        if (isCached && isLocalReady) {
            moreInfoStr = getString(R.string.is_cached);
            moreInfoSecondText.setTextColor(Color.rgb(0x30, 0xa7, 0x18));
            setLeftIcon(R.drawable.icon_right, moreInfoSecondText);
            moreInfoSecondText.setText(R.string.is_cached);
        } else if (!isCached && isLocalReady) {
            moreInfoStr = getString(R.string.cant_open);
            showOpenFailed(moreInfoSecondText);
        } else {
            if (isCached && !isLocalReady) {
                if (isMobileNetwork) {
                    // The size text from bindFileInfo is formatted into the mobile data warning,
                    // so the user sees how much would be downloaded.
                    moreInfoStr = getString(R.string.in_mobile_open,
                            fileSizeText.getText().toString());
                }
                moreInfoSecondText.setCompoundDrawables(null, null, null, null);
                moreInfoSecondText.setText("");
            } else if (!isCached && !isLocalReady) {
                if (isMobileNetwork) {
                    moreInfoStr = getString(R.string.in_mobile_open,
                            fileSizeText.getText().toString());
                    moreInfoSecondText.setText(getString(R.string.cant_open));
                }
                showOpenFailed(moreInfoSecondText);
            }

            // moreInfoText is written only in this branch.
            moreInfoText.setText(moreInfoStr);
        }
    }

    /**
     * Switches to the finished view; it runs from onResume when a copy is ready and from the
     * finish and cached events.
     */
    private void showCompleted() {
        isWaitingDownload = false;
        ViewUtils.setVisibility(View.GONE, new View[]{progressBar, downloadStatus,
                stopButton});
        if (isMobileNetwork) {
            ViewUtils.setVisibility(View.GONE, new View[]{moreInfoSecondText});
        }
        showDownloadSuccess(moreInfoSecondText);

        ViewUtils.setVisibility(moreInfoSecondText, View.VISIBLE);
        ViewUtils.setVisibility(downloadingText, View.GONE);

        // Relies on localFile from the most recent refreshState, which isFileReady set.
        if (openAfterDownload) {
            FileUtils.openFile(fileNode, appSession.getUser(),
                    this, localFile.getAbsolutePath());
            finish();
        }
    }

    /**
     * true shows the failure view with the status image and retry button; false shows the progress
     * bar, stop button and downloaded/total text.
     */
    void updateProgressView(boolean showMoreInfo) {
        ViewUtils
                .setVisibility(statusImage, showMoreInfo ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(retryButton, showMoreInfo ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(progressBar, showMoreInfo ? View.GONE
                : View.VISIBLE);
        ViewUtils.setVisibility(stopButton, showMoreInfo ? View.GONE
                : View.VISIBLE);
        ViewUtils.setVisibility(downloadingText, showMoreInfo ? View.GONE
                : View.VISIBLE);
        ViewUtils.setVisibility(downloadStatus, showMoreInfo ? View.GONE
                : View.VISIBLE);
        // currentTask is null until a progress or failure event has arrived, and then the size
        // text is left as it was.
        if (currentTask != null) {
            String total = ViewUtils.formatSize(currentTask.totalSize);
            String current = ViewUtils.formatSize(currentTask.getDownloadedSize());
            downloadStatus.setText(current + "/" + total);
        }
    }

    /**
     * Takes the text after the last dot; a name with no dot gives lastIndexOf -1, so the whole
     * name is tested. For "Clip.MP4" the test uses "mp4".
     */
    boolean canPlayVideo(FileItem item) {
        String name = item.name;
        String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
        // Locale.US keeps lowercasing independent of the device locale, whose rules (Turkish, for
        // one) can change how "I" lowercases.
        return FileUtils.contains(FileUtils.VIDEO_EXTENSIONS, ext.toLowerCase(Locale.US));
    }

    void startDownload(FileItem node) {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        list.add(node);
        // The transfer manager takes a list, so the single node is wrapped.
        appSession.getTransferManager().download(list, null, false, -1);
    }

    void retryDownload(FileItem node) {
        startDownload(node);
    }

    /**
     * Passing false, as the callers in this class do when a download starts, shows the progress
     * widgets and hides the open button and bottom bar; true does the reverse.
     */
    void setDownloadingMode(boolean isDownloading) {
        ViewUtils.setVisibility(isDownloading ? View.VISIBLE : View.GONE, new View[]{openFileButton,
                bottomBar});
        ViewUtils.setVisibility(isDownloading ? View.GONE : View.VISIBLE,
                new View[]{progressBar, downloadStatus, downloadingText,
                stopButton});
    }

    private void setLeftIcon(int icon, TextView retryLabel) {
        Drawable iconDrawable = getResources().getDrawable(icon);
        // Intrinsic bounds are set because setCompoundDrawables uses the bounds as they are.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
                iconDrawable.getIntrinsicHeight());
        retryLabel.setCompoundDrawables(iconDrawable, null, null, null);
    }

    private void setDrawableRes(int icon, TextWithDrawable twd) {
        twd.setDrawable(icon);
    }

    private void clearDrawable(TextWithDrawable twd) {
        twd.setDrawable((Drawable) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are added here and removed in onPause, so download and opener events reach the
        // screen only while it is in the foreground.
        appSession.getFileOpener().addListener(this);
        appSession.getDownloadManager().addListener(this);
        refreshState();
        // A ready copy goes straight to the finished view; otherwise the download manager reloads
        // its tasks.
        if (isLocalReady) {
            showCompleted();
        } else {
            appSession.getDownloadManager().reloadTasks();
            actionPerformed(131072001, 131072006,
                    131072003, 131072007);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.getFileOpener().removeListener(this);
        appSession.getDownloadManager().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(openFileReceiver);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    final void handleBack() {
        // An open bottom bar popup is closed first, and the back press stops there.
        if (bottomBar.popupWindow != null) {
            if (bottomBar.popupWindow.isShowing()) {
                bottomBar.dismissPopup();
                return;
            }
        }
        // Leaving before the download finished cancels it by taskId, which is 0 if no id event
        // arrived.
        if (!isTaskFinished) {
            appSession.getDownloadManager().cancelTask(taskId);
        }
        finish();
    }

    /**
     * Handled user actions return true; event ids and unknown ids return null. File events are
     * matched to this screen by nid.
     */
    @Override
    public Object actionPerformed(int actionId, Object... params) {
        switch (actionId) {
            case 131072001:
            case 131072002:
                // ui notify
                if (params.length != 0) {
                    if (params[0] instanceof AlbumItem) {
                        // currentTask is replaced by any task's item, but the bar and size text
                        // change only for this file's nid.
                        currentTask = (AlbumItem) params[0];
                        if (fileNode.nid.equals(currentTask.nid)) {
                            progressBar.setProgress(currentTask.progress);
                            String total = ViewUtils
                                    .formatSize(currentTask.totalSize);
                            String current = ViewUtils
                                    .formatSize(currentTask.getDownloadedSize());
                            downloadStatus.setText(current + "/" + total);
                        }
                    }
                }
                break;
            case 131072003:
                // download finished
                if (params.length != 0) {
                    if (params[0] instanceof AlbumItem) {
                        AlbumItem task = (AlbumItem) params[0];
                        if (fileNode.nid.equals(task.nid)) {
                            // Marks the task done so handleBack no longer cancels it.
                            isTaskFinished = true;
                            ViewUtils.setVisibility(View.VISIBLE, new View[]{moreInfoSecondText});
                            if (canPlayVideo(fileNode)) {
                                // With openAfterDownload set, the player gets the task's localPath
                                // as both URIs; showCompleted still runs afterwards and, with the
                                // same flag, also opens the file and finishes.
                                if (openAfterDownload) {
                                    VideoLauncher.play(this, Uri.fromFile(
                                            new File(task.localPath)).toString(),
                                            Uri.fromFile(
                                                    new File(task.localPath)).toString());
                                } else {
                                    refreshState();
                                }
                            } else {
                                refreshState();
                            }
                            showCompleted();
                        }
                    }
                }
                break;
            case 131072017:
                // download failed
                if (params.length != 0) {
                    if (params[0] instanceof AlbumItem) {
                        // Any failed task becomes currentTask and switches this screen to the
                        // failure view, without a nid match.
                        currentTask = (AlbumItem) params[0];
                        ViewUtils.setVisibility(View.VISIBLE, new View[]{moreInfoSecondText});
                        showDownloadFailed(moreInfoSecondText);
                        updateProgressView(true);
                    }
                }
                // Cleared even when no params came, so OpenFileReceiver may refresh again.
                isWaitingDownload = false;
                break;
            case 131072007:
                // id of the queued download task
                if (params.length != 0) {
                    if (params[0] instanceof Long) {
                        taskId = (Long) params[0];
                    }
                }
                break;
            case 131072010:
                // request for this file failed
                NetResult result = (NetResult) params[0];
                if (!TextUtils.isEmpty(result.nid)) {
                    if (fileNode.nid.equals(result.nid)) {
                        ViewUtils.setVisibility(View.VISIBLE, new View[]{moreInfoSecondText});
                        showDownloadFailed(moreInfoSecondText);
                        updateProgressView(true);
                    }
                }
                break;
            case 131072015:
                // file is cached locally
                if (params.length != 0) {
                    if (params[0] instanceof FileItem) {
                        if (((FileItem) params[0]).nid.equals(fileNode.nid)) {
                            showCompleted();
                            // The open button is shown only for files that canOpen accepted at the
                            // last refreshState.
                            if (isCached) {
                                ViewUtils.setVisibility(View.VISIBLE, new View[]{openFileButton});
                            }
                        }
                    }
                }
                break;
            // Mobile data asks for confirmation and continues in retryCallback; Wi-Fi starts the
            // download and closes the screen; a connection that is neither does nothing; no
            // connection shows a toast.
            case 406323210:
                // retry download
                if (NetworkMonitor.isConnected(this)) {
                    if (NetworkMonitor.isMobile(this)) {
                        new MobileDataConfirmDialog(this, appSession, R.string.download,
                                R.string.continue_to_download, retryCallback);
                    } else if (NetworkMonitor.isWifiConnected(this)) {
                        startDownload(fileNode);
                        finish();
                    }
                } else {
                    ViewUtils.showToast(this,
                            R.string.network_disabled);
                }
                return true;
            case 144179202:
                // online play allowed or not
                if (params.length == 2) {
                    if (params[0] instanceof FileItem) {
                        if (((FileItem) params[0]).nid.equals(fileNode.nid)) {
                            // params[1] is unboxed, so it must be a non-null Boolean.
                            isOpenEnabled = (Boolean) params[1];
                            refreshState();
                        }
                    }
                }
                break;
            case 406323213:
                // Each operation works on the one-item fileList and reports back through a
                // callback bound to this activity.
                new NodeMoveOperation(this, fileList, appSession, new DownloadFileDeleteCallback(this)).execute();
                return true;
            case 406323214:
                new RenameOperation(this, fileList, appSession, new DownloadFileRefreshCallback(this), infoPanel).execute();
                return true;
            case 406323218:
                new com.qihoo.yunpan.group.activity.AddToGroupOperation(this, fileNode.groupId, fileList, appSession, new DownloadFileNoopListener(this)).execute();
                return true;
            case 406323212:
                new ShareOperation(this, fileList, appSession).execute();
                return true;
            case 406323211:
                new FileDeleteTask(this, fileList, appSession, new DownloadFileLoadCallback(this), -1).execute();
                return true;
        }

        return null;
    }

    // ----------------------------------------------------------------------
    // private functions
    // ----------------------------------------------------------------------

    private void showOpenFailed(TextView textView) {
        textView.setTextColor(Color.rgb(0xed, 0x62, 0x0e));
        textView.setText(R.string.cant_open);
        setLeftIcon(R.drawable.icon_error, textView);
    }

    private void showDownloadSuccess(TextView textView) {
        textView.setTextColor(Color.rgb(0x30, 0xa7, 0x18));
        setLeftIcon(R.drawable.icon_right, textView);
        textView.setText(R.string.down_suc);
    }

    private void showDownloadFailed(TextView textView) {
        textView.setTextColor(Color.rgb(0xed, 0x62, 0x0e));
        setLeftIcon(R.drawable.icon_error, textView);
        textView.setText(R.string.download_failed);
    }

    private BottomBar createBottomBar() {
        // Created once and reused, so the bar and the popupWindow that handleBack reads are the
        // same instance.
        if (bottomBar == null) {
            bottomBar = new BottomBar(this, fileNode,
                    this, getIntent().getBooleanExtra("hideManagementButtons", false));
        }
        return bottomBar;
    }

    /**
     * Closes the screen once a loaded list comes back.
     */
    final EmptyCallback<List<FileItem>> resultCallback = new EmptyCallback<List<FileItem>>() {

        @Override
        public void onListLoaded(List<FileItem> result) {
            finish();
        }

    };

    /** The screen's buttons: DownloadFileClickListener; the inline copy below is the older one. */
    final ZoneClickListener clickListener = new DownloadFileClickListener(this);

    ZoneClickListener zoneClickListener = new ZoneClickListener() {

        @Override
        public boolean onClickEvent(View view) {
            switch (view.getId()) {
                case R.id.left_zone:
                    onBackPressed();
                    break;
                // Removal needs only the id, so a bare AlbumItem carrying taskId is built; the
                // screen then closes.
                case R.id.stop_download:
                    AlbumItem task = new AlbumItem();
                    task.taskId = taskId;
                    appSession.getDownloadManager().remove(new AlbumItem[]{task});
                    finish();
                    break;
                case R.id.open_file:
                    // A ready copy plays in the player or opens; with no copy and an unopenable
                    // type, only videos start a download that opens when done; an openable type
                    // with no copy does nothing here.
                    if (isLocalReady) {
                        if (canPlayVideo(fileNode)) {
                            VideoLauncher.play(
                                    DownloadSingleFileActivity.this, Uri
                                            .fromFile(localFile).toString(), Uri
                                            .fromFile(localFile).toString());
                        } else {
                            appSession.getFileOpener().open(fileNode,
                                    localFile.getAbsolutePath());
                        }
                    } else if (!isCached && !isLocalReady) {
                        if (canPlayVideo(fileNode)) {
                            openAfterDownload = true;
                            startDownload(fileNode);
                            setDownloadingMode(false);
                        }
                    }
                    break;
                // Stores quality 0 for original and 1 for normal, the values initViews reads back.
                case R.id.playVideoOrigin:
                    appSession.getUserData().settings.setPlayQuality(0);
                    playOriginButton.setCompoundDrawables(selectedIcon, null, null, null);
                    playNormalButton.setCompoundDrawables(unselectedIcon, null, null, null);
                    break;
                case R.id.playVideoNormal:
                    appSession.getUserData().settings.setPlayQuality(1);
                    playOriginButton.setCompoundDrawables(unselectedIcon, null, null, null);
                    playNormalButton.setCompoundDrawables(selectedIcon, null, null, null);
                    break;
                // Same steps as retryCallback.onConfirm: hide the status line, show progress, and
                // set isWaitingDownload before starting so connectivity broadcasts do not refresh
                // the buttons mid-download.
                case R.id.retry:
                    ViewUtils.setVisibility(View.GONE,
                            new View[]{moreInfoSecondText});
                    updateProgressView(false);
                    isWaitingDownload = true;
                    setDownloadingMode(false);
                    retryDownload(fileNode);
                    break;
            }
            return true;
        }

    };

    /**
     * Runs after the mobile data dialog from the retry action; cancelling leaves the failure view
     * unchanged.
     */
    ConfirmCallback retryCallback = new ConfirmCallback() {

        @Override
        public void onConfirm() {
            ViewUtils.setVisibility(View.GONE,
                    new View[]{moreInfoSecondText});
            updateProgressView(false);
            isWaitingDownload = true;
            setDownloadingMode(false);
            retryDownload(fileNode);
        }

        @Override
        public void onCancel() {
        }
    };
}
