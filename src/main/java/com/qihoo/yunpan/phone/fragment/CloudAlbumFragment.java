/*
 * Drives the cloud tab from one set of shared fields: the category string, viewMode,
 * operationMode, the loading flag and the static loadOffset. onCreateView builds the views and
 * calls loadCategory, which resets the offset and request key and starts one of three loads
 * (timeline, albums or a file page). Each load sets loading and passes a callback that holds this
 * fragment; onLoadFinished clears the flag. actionPerformed takes numeric actions from managers
 * and menus and routes them to switchMode, category changes, sorting and the download, share and
 * delete operations, whose callbacks reload the list and clear the selection.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.Album;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileOpener;
import com.qihoo.yunpan.core.manager.ManagerLocks;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.DownloadSingleFileActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.fragment.dialog.FileDeleteTask;
import com.qihoo.yunpan.phone.fragment.dialog.DownloadOperation;
import com.qihoo.yunpan.phone.fragment.dialog.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialog.ShareOperation;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;
import com.qihoo.yunpan.phone.widget.biz.BottomMenu;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * The cloud tab. The category (1 images, 2 documents, 3 music, 4 video, 5 other) comes from the
 * tab bar's drop-down. Images show as a photo timeline (view mode 0) or an album grid (view mode
 * 1); the other categories as paged file lists. Pull to refresh reloads, the footer loads more, a
 * failed first page falls back to the cached one. Long press or the check box starts selection
 * (operation mode 4) with an operation bar to download, share or delete the selection.
 */
public class CloudAlbumFragment extends MainFragmentBase implements View.OnClickListener {
    static final String TAG = "CloudAlbumFragment";
    /**
     * Page size of file requests; loadMore asks for the next 100 rows, starting at the current row
     * count.
     */
    static final int PAGE_SIZE = 100;

    /** Offset of the next page of the current list. */
    static int loadOffset = 0;
    /** Set on the refresh view while a pulled refresh runs, for the "refreshed" banner. */
    static final Object refreshTag = new Object();

    CoreManager coreManager;
    FileOpener fileOpener;
    MainView mainView;
    /**
     * The fragment is its own action listener; this alias is registered with the download manager
     * and handed to album loads.
     */
    final ActionListener actionListener = this;
    /**
     * Upload events go to their own listener object, which is added to the transfer manager in
     * onAttach and removed in onDetach.
     */
    private final ActionListener uploadListener = new CloudAlbumUploadListener(this);

    /**
     * Category as a string from "1" to "5", where "1" is images; the delete callback parses it
     * back with Integer.valueOf, so it must stay numeric.
     */
    String category = "1";
    /**
     * 0 is the photo timeline and 1 the album grid; it only takes effect while category is "1".
     */
    int viewMode = 0;
    /**
     * 0 when not selecting; switchMode sets it to 4 during selection.
     */
    int operationMode = 0;
    boolean isAnimating = false;
    boolean ignoreItemClick = false;
    /**
     * True from the start of a load until onLoadFinished or setLoadingState(false); while it is
     * set, loadMore returns early and isBusy reports true.
     */
    boolean loading = false;
    boolean scrollToTop = false;
    /**
     * Key of the request whose result the list takes; loadCategory sets it to the category and
     * loadTimeline sets it to "1".
     */
    String requestKey = "";
    /**
     * Photos still waiting for auto backup, as last passed to updateCacheState.
     */
    int autoBackupCount = 0;
    ArrayList<Album> albums = new ArrayList<Album>();
    ArrayList shareItems = new ArrayList();

    FileListAdapter fileAdapter;
    AlbumAdapter albumAdapter;

    FrameLayout container;
    View contentView;
    PullToRefreshListView refreshView;
    MultiColumnsListview listView;
    ViewGroup emptyContainer;
    View loadingView;
    View progressView;
    View statusView;
    View emptyView;
    TextView emptyText;
    View guideView;
    View noAlbumView;
    View selectButton;
    View tabBar;
    View bannerView;
    View headerView;
    View tipView;
    View pendingStart;
    View pendingEnd;
    BottomMenu operationBar;
    ViewGroup animationLayer;
    View footerView;
    View loadingFooter;
    View noMoreFooter;
    View emptyFooterView;
    private TextView selectedCountView;
    private TextView photoTab;
    private TextView albumTab;

    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listeners are added on attach and removed on detach, so managers only call this
        // fragment while it is attached.
        coreManager = CoreManager.getInstance();
        fileOpener = coreManager.getFileOpener();
        coreManager.getTransferManager().addListener(uploadListener);
        coreManager.getDownloadManager().addListener(actionListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When the core manager is missing or already released, no removal is tried.
        if (coreManager != null && !coreManager.isReleased()) {
            coreManager.getTransferManager().removeListener(uploadListener);
            coreManager.getDownloadManager().removeListener(actionListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cloud_album_main_view, parent, false);
        container = (FrameLayout) root.findViewById(R.id.ca_container);
        contentView = root.findViewById(R.id.ca_content);
        tabBar = root.findViewById(R.id.ca_tab_bar);
        photoTab = (TextView) root.findViewById(R.id.ca_tab_photo);
        albumTab = (TextView) root.findViewById(R.id.ca_tab_album);
        selectButton = root.findViewById(R.id.ca_select);
        bannerView = root.findViewById(R.id.ca_banner);
        pendingStart = root.findViewById(R.id.ca_banner_text);
        pendingEnd = bannerView;
        headerView = root.findViewById(R.id.ca_header);
        tipView = root.findViewById(R.id.ca_tip);
        progressView = root.findViewById(R.id.ca_progress);
        refreshView = (PullToRefreshListView) root.findViewById(R.id.ca_refresh);
        emptyContainer = (ViewGroup) root.findViewById(R.id.ca_empty_container);
        emptyText = (TextView) root.findViewById(R.id.ca_empty_text);
        noAlbumView = root.findViewById(R.id.ca_no_album);
        emptyView = root.findViewById(R.id.ca_empty_view);
        loadingView = root.findViewById(R.id.ca_loading);
        statusView = root.findViewById(R.id.ca_status);
        guideView = root.findViewById(R.id.ca_guide);
        animationLayer = (ViewGroup) root.findViewById(R.id.ca_animation_layer);

        // The pull-to-refresh frame keeps the gesture; its list is replaced by the multi-column
        // list, which takes over its header and tells the frame whether it is scrolled to the top.
        listView = new MultiColumnsListview(getActivity());
        ListView plainList = refreshView.getRefreshableView();
        refreshView.removeView(plainList);
        refreshView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setOnScrollListener(refreshView);
        refreshView.setOnRefreshListener(new CloudAlbumRefreshListener(this));

        // Four footers share one layout: load more (clickable), loading, and two no-more footers;
        // loadMore swaps the first for the loading one.
        footerView = createFooter(inflater, R.string.ca_load_more);
        footerView.setOnClickListener(this);
        loadingFooter = createFooter(inflater, R.string.ca_loading);
        noMoreFooter = createFooter(inflater, R.string.ca_no_more);
        emptyFooterView = createFooter(inflater, R.string.ca_no_more);

        // The file adapter gets one listener per gesture and the download manager's task status,
        // so its rows can show download state.
        fileAdapter = new FileListAdapter(this, getActivity(), new CloudAlbumItemClickListener(this),
                new CloudAlbumItemMenuListener(this), new CloudAlbumItemLongClickListener(this),
                new CloudAlbumItemSelectListener(this),
                new NodeDownloadStatusHolder(coreManager.getDownloadManager().taskStatus, coreManager.getSession()));
        // The file adapter is shown first; loadCategory puts in the album adapter for the album
        // grid.
        listView.setAdapter(fileAdapter);

        // Built hidden and pinned to the bottom of the container; switchMode slides it in and out.
        operationBar = new BottomMenu(getActivity(), R.layout.album_selectmode_bottom_menu, 0);
        // Button tags: 1 download, 2 share, 3 delete.
        operationBar.findViewById(R.id.btnDownload).setTag(1);
        operationBar.findViewById(R.id.btnShare).setTag(2);
        operationBar.findViewById(R.id.btnDelete).setTag(3);
        // The menu listener tells the buttons apart by the tags set above.
        operationBar.setOnMenuClickListener(new CloudAlbumMenuClickListener(this));
        selectedCountView = (TextView) operationBar.findViewById(R.id.ca_selected_count);
        operationBar.setVisibility(View.GONE);
        container.addView(operationBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        photoTab.setOnClickListener(this);
        albumTab.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        root.findViewById(R.id.ca_upload).setOnClickListener(this);
        headerView.setOnClickListener(new CloudAlbumTitleClickListener(this));
        root.findViewById(R.id.ca_retry).setOnClickListener(new AlbumLoadClickListener(this));
        guideView.setOnClickListener(new HideViewsClickListener(this, (FrameLayout) guideView,
                (android.widget.ImageView) root.findViewById(R.id.ca_guide_image)));

        // A saved category outside 1 to 5 falls back to 1, e.g. 0 or 7 both give "1".
        int current = coreManager.getAccountManager().account.getCategory();
        category = String.valueOf(current >= 1 && current <= 5 ? current : 1);
        loadCategory();
        // Posted, so the refresh task runs after this method has returned the view.
        new Handler().post(new AlbumRefreshTask(this));
        return root;
    }

    private View createFooter(LayoutInflater inflater, int textRes) {
        // Inflated without a parent because it is added as a list footer later.
        TextView footer = (TextView) inflater.inflate(R.layout.album_footer, null);
        footer.setText(textRes);
        return footer;
    }

    @Override
    public void onClick(View v) {
        // Footers and tabs are matched by reference; the upload button is matched by id because no
        // field holds it.
        if (v == footerView) {
            loadMore();
        } else if (v == photoTab) {
            setViewMode(0);
        } else if (v == albumTab) {
            setViewMode(1);
        } else if (v == selectButton) {
            switchMode(4);
            // In the album grid the album adapter also enters its check-box mode 1; for file lists
            // switchMode has already set select mode.
            if (isAlbumGrid()) {
                albumAdapter.setViewMode(1);
            }
        } else if (v == bannerView) {
            // The banner opens a three-row menu: clear the queue, clear the backup, cancel; each
            // row listener gets the banner and the dialog.
            LinearLayout menu = DialogHelper.newMenu(getActivity());
            Dialog dialog = DialogHelper.createDialog(getActivity(), menu);
            DialogHelper.addMenuRow(menu, R.string.cloud_album_clear_queue, new DialogResetClickListener(this, bannerView, dialog));
            DialogHelper.addMenuRow(menu, R.string.cloud_album_clear_backup, new DialogMoveClickListener(this, bannerView, dialog));
            DialogHelper.addMenuRow(menu, R.string.cancel, new DialogDismissListener(this, bannerView, dialog));
            dialog.show();
        } else if (v.getId() == R.id.ca_upload) {
            // Uploads target the root folder "/".
            UploadActivity.start(getActivity(), "/", null);
        }
    }

    boolean isAlbumGrid() {
        // The album adapter must also exist; while it is null, view mode 1 is still handled as a
        // file list here.
        return "1".equals(category) && viewMode == 1 && albumAdapter != null;
    }

    /**
     * Shows the current category from its first page.
     */
    void loadCategory() {
        loadOffset = 0;
        // A late result of the category shown before is dropped (the timeline sets its own key).
        requestKey = category;
        hideEmptyViews(this);
        boolean images = "1".equals(category);
        ViewUtils.setVisibility(images ? View.VISIBLE : View.GONE, tabBar);
        // The selected tab's text is blue (0xFF1E6FC8) and the other is grey (0xFF555555).
        photoTab.setTextColor(viewMode == 0 ? 0xFF1E6FC8 : 0xFF555555);
        albumTab.setTextColor(viewMode == 1 ? 0xFF1E6FC8 : 0xFF555555);
        ViewUtils.setVisibility(View.VISIBLE, refreshView);
        if (images && viewMode == 1) {
            // With no album adapter yet, the current adapter stays in place; the albums are loaded
            // either way.
            if (albumAdapter != null) {
                listView.setAdapter(albumAdapter);
            }
            loadAlbumsByRange(this, actionListener, 0, PAGE_SIZE, true);
        } else {
            // The file adapter is emptied first so rows of another category do not linger, and so
            // loadFiles, which checks for an empty adapter, shows the loading view.
            fileAdapter.setFiles(new ArrayList<FileItem>(), category, 0);
            listView.setAdapter(fileAdapter);
            if (images) {
                // The timeline passes offset "0" and count "300" as strings; loadTimeline parses
                // them back to ints.
                loadTimeline(this, "0", "300", true);
            } else {
                loadFiles(this, category, 0, PAGE_SIZE);
            }
        }
    }

    void setViewMode(int mode) {
        // Choosing the current mode does nothing; a change first leaves selection, then reloads
        // the category from its first page.
        if (viewMode != mode) {
            switchMode(0);
            viewMode = mode;
            loadCategory();
        }
    }

    /**
     * The next page of the shown file list (albums come all at once, so they are only reloaded).
     */
    void loadMore() {
        if (loading) {
            return;
        }
        // The load-more footer is swapped for the loading one, which stopPageLoading removes
        // later.
        listView.removeFooterView(footerView);
        listView.addFooterView(loadingFooter);
        if (isAlbumGrid()) {
            loadAlbumsByRange(this, actionListener, 0, PAGE_SIZE, false);
        } else {
            // The next offset is the number of rows already shown, e.g. 100 rows after the first
            // page gives offset 100.
            loadOffset = fileAdapter.getCount();
            loadFiles(this, category, loadOffset, PAGE_SIZE);
        }
    }

    /**
     * Photo timeline: the newest images from offset.
     */
    static void loadTimeline(CloudAlbumFragment f, String offset, String count, boolean firstPage) {
        // Returns without loading before onAttach or onCreateView has run.
        if (f.coreManager == null || f.listView == null) {
            return;
        }
        // Timeline results are keyed "1", replacing whatever key was set before.
        f.requestKey = "1";
        f.loading = true;
        ViewUtils.setVisibility(View.VISIBLE, f.progressView);
        // The callback keeps the key and the firstPage flag of this request.
        f.coreManager.getFileManager().listCategory("1", Integer.parseInt(offset), Integer.parseInt(count),
                new CloudAlbumLoadCallback(f, f.requestKey, firstPage));
    }

    /**
     * Album grid; the server answers every album at once, so each load replaces the grid.
     */
    static void loadAlbumsByRange(CloudAlbumFragment f, ActionListener listener, int offset, int count, boolean showLoading) {
        if (f.coreManager == null || f.listView == null) {
            return;
        }
        f.loading = true;
        // The loading view shows only when asked for and while the grid is empty, so reloading a
        // filled grid shows no loading view.
        if (showLoading && (f.albumAdapter == null || f.albumAdapter.getCount() == 0)) {
            ViewUtils.setVisibility(View.VISIBLE, f.loadingView);
        }
        // The callback gets offset 0 because every album arrives at once.
        f.coreManager.getFileManager().listAlbums(new CloudAlbumPageCallback(f, 0, listener));
    }

    /**
     * One page of a category's files; offset 0 replaces the list, others append.
     */
    static void loadFiles(CloudAlbumFragment f, String category, int offset, int count) {
        if (f.coreManager == null || f.listView == null) {
            return;
        }
        f.loading = true;
        hideEmptyViews(f);
        // The full loading view shows only for a first page into an empty list; later pages rely
        // on the loading footer.
        if (offset == 0 && f.fileAdapter.getCount() == 0) {
            ViewUtils.setVisibility(View.VISIBLE, f.loadingView);
        }
        // The callback keeps this page's category and offset.
        f.coreManager.getFileManager().listCategory(category, offset, count,
                new CloudAlbumLoadResultCallback(f, category, offset));
    }

    /**
     * After a failed first page: the cached first page of the category, if any.
     */
    static void retryLoad(CloudAlbumFragment f, String category, boolean firstPage) {
        // Dropped when the user has switched category since the failed request.
        if (!f.category.equals(category)) {
            return;
        }
        ViewUtils.setVisibility(View.GONE, f.loadingView);
        f.requestKey = category;
        // Cached files come back through the same callback type as the timeline, keyed by the
        // category.
        f.coreManager.getCacheManager().loadCachedFiles(category, new CloudAlbumLoadCallback(f, category, firstPage));
    }

    /**
     * Back from the gallery or the file detail screen: files deleted, renamed or moved there show so.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes, 1 (gallery) and 2 (file detail), reload from the first page on
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && listView != null) {
            loadCategory();
        }
    }

    public void onTitleClick() {
        // The flag is set even while the list does not exist yet.
        scrollToTop = true;
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * 0 leaves selection (checks cleared, operation bar hidden); 4 starts it.
     */
    public void switchMode(int mode) {
        if (operationBar == null) {
            return;
        }
        if (mode == 0) {
            // Leaving selection while already out of it and with the bar hidden does nothing.
            if (operationMode == 0 && !operationBar.isShowing()) {
                return;
            }
            operationMode = 0;
            fileAdapter.setSelectMode(false);
            if (albumAdapter != null && albumAdapter.getViewMode() == 1) {
                albumAdapter.clearSelected();
            }
            if (operationBar.isShowing()) {
                // The bar slides down by its own height, at least 1 pixel in case it has not been
                // laid out yet (height 0).
                Animation out = new TranslateAnimation(0, 0, 0, Math.max(operationBar.getHeight(), 1));
                out.setDuration(200);
                out.setAnimationListener(new CloudAlbumAnimationListener(this));
                operationBar.startAnimation(out);
                // A bar with no window cannot run the animation, so it is hidden directly.
                if (operationBar.getWindowToken() == null) {
                    operationBar.setVisibility(View.GONE);
                }
            }
            // isAlbumGrid already requires category "1", so the select button shows exactly when
            // the images category is on.
            ViewUtils.setVisibility(isAlbumGrid() || "1".equals(category) ? View.VISIBLE
                    : View.GONE, selectButton);
        } else {
            operationMode = mode;
            // The album grid keeps its own selection, so the file adapter's select mode is turned
            // on only for file lists.
            if (!isAlbumGrid()) {
                fileAdapter.setSelectMode(true);
            }
            if (!operationBar.isShowing()) {
                operationBar.setVisibility(View.VISIBLE);
                Animation in = new TranslateAnimation(0, 0, Math.max(operationBar.getHeight(), 1), 0);
                in.setDuration(200);
                operationBar.startAnimation(in);
            }
            ViewUtils.setVisibility(View.GONE, selectButton);
            // The count comes from the adapter in use, e.g. 3 checked albums show as 3.
            setCheckedCount(isAlbumGrid() ? albumAdapter.getSelectedMap().size() : fileAdapter.getCheckedCount());
        }
    }

    static void updateListState(CloudAlbumFragment f, int mode) {
        f.switchMode(mode);
    }

    public void setCheckedCount(int count) {
        if (selectedCountView != null) {
            // The count fills a format string; nothing happens before the operation bar has been
            // built.
            selectedCountView.setText(getString(R.string.ca_selected_count, count));
        }
    }

    /**
     * The checked files, or the checked albums as folders.
     */
    ArrayList<FileItem> getCheckedFiles() {
        return isAlbumGrid() ? getSelectedItems(this, albumAdapter.getCheckedAlbums()) : fileAdapter.getCheckedItems();
    }

    /**
     * Each album is the cloud folder holding its photos.
     */
    static ArrayList<FileItem> getSelectedItems(CloudAlbumFragment f, ArrayList<Album> albums) {
        ArrayList<FileItem> items = new ArrayList<FileItem>();
        for (Album album : albums) {
            FileItem folder = new FileItem();
            folder.nid = album.id;
            folder.name = album.title;
            // Type 1 marks the item as a folder; only id, name and type are filled.
            folder.type = 1;
            items.add(folder);
        }
        return items;
    }

    /**
     * Downloads the items (with the size check and its confirm dialog).
     */
    static void handleMenuAction(CloudAlbumFragment f, ArrayList<FileItem> items) {
        new DownloadOperation(f.getActivity(), items, f.coreManager, new CloudAlbumErrorCallback(f), 0).execute();
    }

    public void deleteSelected() {
        // Request type 3 makes the delete callback reload the list before it clears the selection.
        new FileDeleteTask(getActivity(), getCheckedFiles(), coreManager, new CloudAlbumDeleteCallback(this, 3), -1).execute();
    }

    public void shareSelected() {
        new ShareOperation(getActivity(), getCheckedFiles(), coreManager, new CloudAlbumListCallback(this)).execute();
    }

    /**
     * A file without a local copy: a photo opens in the gallery (with the photos around it), any
     * other file in the file detail screen.
     */
    static void openFile(CloudAlbumFragment f, FileItem item) {
        // Category 1 is a photo; the gallery gets every photo in the loaded file list plus this
        // one's index.
        if (item.fileCategory == 1) {
            ArrayList<FileItem> photos = new ArrayList<FileItem>();
            for (int i = 0; i < f.fileAdapter.getCount(); i++) {
                FileItem file = (FileItem) f.fileAdapter.getItem(i);
                if (file.fileCategory == 1) {
                    photos.add(file);
                }
            }
            Intent gallery = new Intent(f.getActivity(), GalleryFragment.GalleryActivity.class);
            gallery.putExtra("photos", photos);
            // indexOf uses FileItem equality and gives -1 when the item is not in the list.
            gallery.putExtra("position", photos.indexOf(item));
            // Request codes 1 and 2 come back to onActivityResult, which reloads on RESULT_OK.
            f.startActivityForResult(gallery, 1);
            return;
        }
        Intent intent = new Intent(f.getActivity(), DownloadSingleFileActivity.class);
        intent.putExtra("node", item);
        f.startActivityForResult(intent, 2);
    }

    public void showError(NetResult result) {
        if (getActivity() == null) {
            return;
        }
        // Without error details the network-disabled toast shows; otherwise the error helper turns
        // the code and message into text.
        if (result == null || result.error == null) {
            ViewUtils.showToast(getActivity(), R.string.network_disabled);
        } else {
            ViewUtils.showToast(getActivity(), coreManager.getErrorHelper().getErrorMessage(
                    String.valueOf(result.error.code), result.error.message));
        }
    }

    public void onLoadFinished() {
        // Clears the flag and the loading view, then ends any pull as done and not failed.
        loading = false;
        ViewUtils.setVisibility(View.GONE, loadingView);
        setRefreshing(this, false, true);
    }

    /**
     * Ends a pull to refresh (with the "refreshed" banner when it worked).
     */
    static void setRefreshing(CloudAlbumFragment f, boolean failed, boolean done) {
        // Nothing happens unless done; the runnable is posted, so it runs after the current UI
        // work.
        if (done && f.refreshView != null) {
            f.refreshView.post(new CloudAlbumRefreshRunnable(f, failed));
        }
    }

    static void setLoadingState(CloudAlbumFragment f, boolean loading) {
        f.loading = loading;
        ViewUtils.setVisibility(loading ? View.VISIBLE : View.GONE, f.loadingView);
    }

    static void stopPageLoading(CloudAlbumFragment f) {
        // Removes the loading footer that loadMore added.
        f.listView.removeFooterView(f.loadingFooter);
    }

    static void hideEmptyViews(CloudAlbumFragment f) {
        // All four empty-state views are hidden in one call.
        ViewUtils.setVisibility(View.GONE, f.emptyView, f.emptyText, f.noAlbumView, f.guideView);
    }

    static void showNoAlbumView(CloudAlbumFragment f) {
        hideEmptyViews(f);
        ViewUtils.setVisibility(View.VISIBLE, f.noAlbumView);
    }

    static void showNoFileView(CloudAlbumFragment f) {
        hideEmptyViews(f);
        // The text is the no-photo string whatever the category.
        f.emptyText.setText(R.string.ca_no_photo);
        ViewUtils.setVisibility(View.VISIBLE, f.emptyText);
    }

    /**
     * Runs remover after the delay, for a view shown for that long.
     */
    static void showTimedView(Activity activity, View view, Runnable remover, long delayMillis) {
        // Posting to the activity's main looper runs the remover on the UI thread after
        // delayMillis.
        new Handler(activity.getMainLooper()).postDelayed(remover, delayMillis);
    }

    /**
     * The auto-backup banner: count photos still waiting.
     */
    void updateCacheState(View countView, View banner, int count) {
        autoBackupCount = count;
        // The text is set only for a positive count; at 0 the banner hides and the text keeps its
        // last value.
        if (countView instanceof TextView && count > 0) {
            ((TextView) countView).setText(getString(R.string.ca_upload_pending, count));
        }
        ViewUtils.setVisibility(count > 0 ? View.VISIBLE : View.GONE, banner);
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        switch (action) {
        // Back action: leaves selection when selecting or when the bar shows; otherwise reports
        // not handled so back goes on.
        case 65929217:
            if (operationMode != 0 || (operationBar != null && operationBar.isShowing())) {
                switchMode(0);
                return true;
            }
            return ManagerLocks.NOT_HANDLED;
        case 131072001:
        case 131072003:
        case 131072017:
            // A download's progress, end or failure: its row shows the new state.
            if (fileAdapter == null) {
                // With no adapter yet, the event still counts as handled.
                return true;
            } else if (action == 131072001) {
                fileAdapter.addTask((AlbumItem) args[0]);
            } else {
                fileAdapter.removeTask(((AlbumItem) args[0]).nid);
            }
            fileAdapter.notifyDataSetChanged();
            return true;
        case 65929221:
            // The checked count arrives as the first argument.
            int count = (Integer) args[0];
            setCheckedCount(count);
            return true;
        case 419430401:
        case 419430402:
        case 419430403:
        case 419430404:
        case 419430405:
            // The category is the action minus 419430400, e.g. 419430403 gives 3 (music).
            int newCategory = action - 419430400;
            switchMode(0);
            // The choice is saved on the account first, so onCreateView reads it back next time.
            coreManager.getAccountManager().account.setCategory(newCategory);
            category = String.valueOf(newCategory);
            if (listView != null) {
                loadCategory();
            }
            return true;
        case 406323210:
            handleMenuAction(this, getCheckedFiles());
            return true;
        case 406323211:
            deleteSelected();
            return true;
        case 406323212:
            shareSelected();
            return true;
        case 406323222:
        case 406323223:
            // Sort by time or by name: kept in the settings, the list reloads in that order.
            coreManager.getUserData().settings.setSortType(action - 406323222);
            switchMode(0);
            loadCategory();
            return true;
        default:
            return ManagerLocks.NOT_HANDLED;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when action 65929217 left selection.
        return actionPerformed(65929217) != ManagerLocks.NOT_HANDLED;
    }

    @Override
    public boolean isBusy() {
        // Busy while any load is running.
        return loading;
    }

    @Override
    public boolean resetSelection() {
        // Reports whether selection was on before leaving it.
        boolean selecting = operationMode != 0;
        switchMode(0);
        return selecting;
    }
}
