/*
 * Lets the user browse local albums and pick photos from one album for upload. The content
 * container shows either the album list or the photo list of one bucket, and the location bar
 * shows the matching path. Choosing a path entry or an album comes back into actionPerformed, as
 * do album and photo results from the local media manager, and actions this fragment does not
 * handle go to the callback given to the constructor. The open album is saved to preferences in
 * onPause and reopened by onCreateView.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpan.core.database.MediaItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.PrefsHelper;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.widget.AlbumListView;
import com.qihoo.yunpan.phone.widget.PhotoListView;
import com.qihoo.yunpan.phone.widget.SelfDefineLocationBarView;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传->全部图片入口
 */
public class UploadAllPhotoFragment extends UploadFragmentBase {
    private static final String TAG = "UploadAllPhotoFragment";

    private SelfDefineLocationBarView locationBar;
    private AlbumListView albumListView;
    PhotoListView photoListView;

    private CoreManager coreManager;

    /**
     * Receives every action that actionPerformed does not handle itself.
     */
    private ActionListener callback;

    private LinearLayout progressContainer;
    private TextView emptyView;
    /**
     * The list built by the latest showPhotoList; photo results are matched against this exact
     * instance.
     */
    private ArrayList<String> bucketIds;
    private View rootView;
    private PrefsHelper prefs;
    private AlbumInfo selectedAlbum;
    private static final String ALBUM_ID_KEY = "pref_album_id";
    private static final String ALBUM_NAME_KEY = "pref_album_name";

    private FrameLayout contentContainer;

    public UploadAllPhotoFragment(ActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.coreManager = CoreManager.getInstance();
        // Removed again in onDestroy, provided the core manager has not been released.
        this.coreManager.getLocalMediaManager().addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = CoreManager.getInstance().getUserData().settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused. It is first detached from any previous parent,
        // since a view cannot be added while it still has one.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.upload_photo_all, container, false);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        locationBar = (SelfDefineLocationBarView) rootView.findViewById(R.id.location_bar);
        locationBar.setActionListener(this);

        progressContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        showProgress();

        // A saved album id reopens that album's photo list under its saved name; otherwise the
        // album list is shown.
        String prefAlbumId = prefs.getString(ALBUM_ID_KEY, null);
        if (!TextUtils.isEmpty(prefAlbumId)) {
            selectedAlbum = new AlbumInfo();
            selectedAlbum.bucketId = prefAlbumId;
            selectedAlbum.bucketName = prefs.getString(ALBUM_NAME_KEY, null);
            showPhotoList(selectedAlbum);
        } else {
            showAlbumList();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the open album, or clears both keys when none is open, so the next onCreateView
        // starts at the same level.
        if (selectedAlbum != null) {
            prefs.putString(ALBUM_ID_KEY, selectedAlbum.bucketId);
            prefs.putString(ALBUM_NAME_KEY, selectedAlbum.bucketName);
        } else {
            prefs.remove(ALBUM_ID_KEY);
            prefs.remove(ALBUM_NAME_KEY);
        }
    }

    private Pair<String, Integer> allPhotosPair() {
        // Root path entry; its code is the one actionPerformed treats as a return to the album
        // list.
        return new Pair<String, Integer>("\u5168\u90e8\u56fe\u7247", 137625625);
    }

    private Pair<String, Integer> createPathPair(String path, int type) {
        return new Pair<String, Integer>(path, type);

    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        Object result = Boolean.TRUE;
        switch (action) {
            // Drops any photo selection before switching back to the album list.
            case 137625625:
                clearSelection();
                showAlbumList();
                result = Boolean.TRUE;
                break;

            case 137625624:
                // An album-chosen action that carries no album is acknowledged and ignored.
                if (params.length == 0) {
                    result = Boolean.TRUE;
                    break;
                }
                this.selectedAlbum = (AlbumInfo) params[0];
                showPhotoList(selectedAlbum);
                result = Boolean.TRUE;
                break;

            case 144179201:
                // An album result means the album level is shown, so the remembered album is
                // cleared and onPause will remove the saved keys.
                this.selectedAlbum = null;
                final ArrayList<AlbumInfo> bucketLists = (ArrayList<AlbumInfo>) params[0];
                if (bucketLists == null || bucketLists.isEmpty()) {
                    // The empty view is added into the container (once: a second empty result
                    // finds it there). The next removeAllViews in showAlbumList or showPhotoList
                    // takes it out again.
                    if (emptyView.getParent() == null) {
                        contentContainer.addView(emptyView);
                    }
                    ViewUtils.setVisibility(emptyView, View.VISIBLE);
                } else {
                    albumListView.setAlbumData(bucketLists);
                    ViewUtils.setVisibility(emptyView, View.GONE);
                }
                hideProgress();
                result = Boolean.TRUE;
                break;
            case 150732803:
                Logger.debug(TAG, "old bucketids " + bucketIds + "  new " + params[1]);
                // Reference comparison: only results carrying the very list stored by the latest
                // showPhotoList are applied. If album A is opened and then album B, a late result
                // for A carries A's list, differs from bucketIds and is dropped. Results are also
                // ignored while no photo list exists.
                if (photoListView == null || bucketIds != params[1]) {
                    result = Boolean.TRUE;
                    break;
                }
                MediaItem photos = (MediaItem) params[0];
                HashMap<String, Boolean> checkMap = (HashMap<String, Boolean>) params[2];
                HashMap<String, Integer> statusMap = (HashMap<String, Integer>) params[3];
                photoListView.setPhotoData(photos, checkMap, statusMap);

                result = Boolean.TRUE;
                break;
            default:
                // Unhandled codes go to the callback, and its answer is returned.
                result = callback.actionPerformed(action, params);
                break;
        }
        return result;
    }

    /**
     * Makes the next onPause remove the saved album.
     */
    public void clearSelectedAlbum() {
        this.selectedAlbum = null;
    }

    /**
     * 显示相册列表
     */
    private void showAlbumList() {
        contentContainer.removeAllViews();
        // The album view is created once and reused. loadAlbums runs on every call, and its result
        // arrives as the album-result action that fills the view.
        if (albumListView == null) {
            albumListView = new AlbumListView(getActivity());
            albumListView.setActionListener(this);
            coreManager.getLocalMediaManager().addListener(this);
        }
        coreManager.getLocalMediaManager().loadAlbums();
        ArrayList<Pair<String, Integer>> pahtPairs = new ArrayList<Pair<String, Integer>>();
        pahtPairs.add(allPhotosPair());
        locationBar.setPathPairs(pahtPairs);
        contentContainer.addView(this.albumListView);
    }

    /**
     * 显示相册进入的第二层，即某个相册的所有图片
     */
    private void showPhotoList(AlbumInfo bucketInfo) {
        contentContainer.removeAllViews();
        // A new photo view is made on every call, so no photo data or selection from a previous
        // album carries over.
        photoListView = new PhotoListView(getActivity());
        photoListView.setActionListener(this);

        coreManager.getLocalMediaManager().addListener(this);
        ArrayList<Pair<String, Integer>> pahtPairs = new ArrayList<Pair<String, Integer>>();
        pahtPairs.add(allPhotosPair());
        // The second path entry carries the album-chosen code.
        pahtPairs.add(createPathPair(bucketInfo.bucketName, 137625624));
        locationBar.setPathPairs(pahtPairs);

        ArrayList<String> bucketId = new ArrayList<String>();
        bucketId.add(bucketInfo.bucketId);
        // Stored so that the photo-result check in actionPerformed can recognise results for this
        // request.
        this.bucketIds = bucketId;
        // The bucket id "-123456" is loaded with loadAllImages; any other id is loaded with
        // loadImages and false.
        if ("-123456".equals(bucketInfo.bucketId)) {
            coreManager.getLocalMediaManager().loadAllImages(bucketId);
        } else {
            coreManager.getLocalMediaManager().loadImages(bucketId, false);
        }

        contentContainer.addView(this.photoListView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coreManager != null && !coreManager.isReleased()) {
            coreManager.getLocalMediaManager().removeListener(this);
        }
    }

    private void showProgress() {
        // Removing first keeps the progress view from being added twice, which would throw because
        // it would already have a parent.
        hideProgress();
        if (progressContainer != null) {
            contentContainer.addView(progressContainer);
        }
    }

    private void hideProgress() {
        contentContainer.removeView(progressContainer);
    }

    @Override
    public void selectAll() {
        if (photoListView != null) {
            photoListView.selectAll();
        }
    }

    @Override
    public void clearSelection() {
        if (photoListView != null) {
            photoListView.clearSelection();
        }
    }

    @Override
    public boolean handleBack() {
        boolean result = false;
        // Back is handled only while the photo list is attached: if the list does not consume it,
        // the album list is shown. Either way true is returned; at album level false lets the
        // caller handle back.
        if (photoListView != null && photoListView.getParent() != null) {
            if (!photoListView.handleBack()) {
                showAlbumList();
            }
            result = true;
        }
        return result;
    }

    @Override
    public void confirmUpload(String remotePath, boolean backup) {
        // The upload goes through MobileDataConfirmDialog, which is handed an UploadPhotosCallback
        // carrying this fragment, the remote path and the backup flag.
        new MobileDataConfirmDialog(getActivity(), coreManager, R.string.upload,
                R.string.continue_to_upload, new UploadPhotosCallback(this, remotePath, backup));
    }

    /**
     * At the album level (before showPhotoList) there is no photo list: nothing is selected.
     */
    @Override
    public int getSelectedCount() {
        return photoListView == null ? 0 : photoListView.getCheckedFileCount();
    }

    @Override
    public int getTotalCount() {
        // Zero at album level, as for the selected count.
        return photoListView == null ? 0 : photoListView.getAdapterCount();
    }

    @Override
    public void deselectAll() {
        if (photoListView != null) {
            photoListView.deselectAll();
        }
    }


}
