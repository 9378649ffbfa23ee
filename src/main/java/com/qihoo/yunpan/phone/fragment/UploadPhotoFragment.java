/*
 * Shows local photos in a four-column grid for upload. Once the view is created, it asks the local
 * media manager for photos from the directories returned by AutoBackupHelper.getPhotoDirectories,
 * and shows a progress view until the matching result arrives through actionPerformed and fills
 * the adapter. Selection commands are delegated to PhotoGridAdapter, and an upload goes through a
 * confirmation dialog that hands off to UploadPhotoCallback. Actions other than the photo result
 * are forwarded to the host listener.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.database.MediaItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.AutoBackupHelper;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpan.phone.helper.adapter.PhotoGridAdapter;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class UploadPhotoFragment extends UploadFragmentBase
{
    public static final int PHOTO_REQUEST_CODE = 1009;
    public static String TAG = "UploadPhotoFragment1";
    /**
     * Created lazily by getPhotoAdapter, which onCreateView calls before the grid is attached.
     */
    PhotoGridAdapter photoAdapter;
    private LinearLayout progressView;
    private MultiColumnsListview photoGrid;
    private CoreManager coreManager;
    /**
     * The inflated root, used as the parent the progress view is added to and removed from.
     */
    private ViewGroup container;

    /**
     * List passed to loadPhotos. Results are accepted only when the manager hands back this same
     * object, compared by reference.
     */
    private ArrayList<String> selectedPaths;

    private View contentView;
    private ActionListener listener;

    public UploadPhotoFragment(ActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        coreManager = CoreManager.getInstance();
        // From here the fragment receives photo load results; it unregisters only in onDestroy.
        coreManager.getLocalMediaManager().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from its previous parent and reused, so the grid and adapter
        // are not rebuilt.
        if (contentView != null) {
            if (contentView.getParent() != null)
            {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.upload_photo_camera, container, false);
            // The progress view is shown over the grid, in the page's own frame (not in the pager).
            this.container = (ViewGroup) contentView;
            // Inflated without a parent so that showProgress can attach it to the page's root.
            progressView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
            // Progress is shown before the grid exists and stays until a matching photo result
            // arrives.
            showProgress();
            photoGrid = (MultiColumnsListview) contentView.findViewById(R.id.photo_grid_view);
            photoGrid.setAdapter(getPhotoAdapter());
            photoAdapter.attachListView(photoGrid);
        }
        return contentView;
    }

    public PhotoGridAdapter getPhotoAdapter()
    {
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(getActivity());
            // Spacing is 6 density units, and half of it is used as padding on each axis. At
            // density 2.0 this gives 12 px spacing and 6 px padding; at density 1.5 it gives 9 px
            // spacing and 4 px padding after integer division.
            int width = (int) (AppConfig.screenDensity * 6);
            photoAdapter.setSpacing(width);
            photoAdapter.setHorizontalPadding(width / 2);
            photoAdapter.setVerticalPadding(width / 2);
            photoAdapter.setColumnCount(4);
            // The fragment is the adapter's listener, so anything the adapter sends to
            // actionPerformed, other than the photo result, goes on to the host.
            photoAdapter.setListener(this);
        }
        return photoAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The directory list is fetched on every view creation. A newer list replaces the old one,
        // so results for the earlier request fail the reference check.
        selectedPaths = AutoBackupHelper.getPhotoDirectories();
        coreManager.getLocalMediaManager().loadPhotos(selectedPaths, true);
    }

    @Override
    public Object actionPerformed(int action, Object... params)
    {
        switch (action)
        {
            // photos of the requested directories have been loaded
            case 150732803:
            {
                // params carry the media item, the requested paths, and the image and video result
                // maps, in that order.
                Collection<String> paths = (Collection<String>) params[1];
                // Reference equality is used rather than equals, so only a reply to this
                // fragment's latest request is applied, even if another caller asked for the same
                // directories.
                if (selectedPaths == paths)
                {
                    MediaItem photoItem = (MediaItem) params[0];
                    HashMap imageResultMap = (HashMap) params[2];
                    HashMap videoResultMap = (HashMap) params[3];
                    photoAdapter.updatePhotos(photoItem, imageResultMap, videoResultMap);
                    // The progress view is removed only when a matching result arrives.
                    hideProgress();
                }

                // Handled is returned whether or not the result matched, so a stale result is
                // never forwarded to the host.
                return Boolean.TRUE;
            }
            default:
            {
                return listener.actionPerformed(action, params);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unlike UploadFileFragment, which unregisters in onDetach, this fragment stays registered
        // until onDestroy.
        if (coreManager != null && !coreManager.isReleased())
        {
            coreManager.getLocalMediaManager().removeListener(this);
        }
    }

    private void showProgress()
    {
        // Removing the view first keeps showProgress from adding a view that already has a parent,
        // which Android rejects with an exception.
        hideProgress();
        if (progressView != null)
        {
            container.addView(progressView);
        }
    }

    private void hideProgress()
    {
        // The parent check makes the call a no-op when the progress view is already gone.
        if (progressView != null && progressView.getParent() != null)
        {
            container.removeView(progressView);
        }
    }

    @Override
    public void clearSelection()
    {
        if (photoAdapter != null)
        {
            photoAdapter.clearSelection();
        }
    }

    @Override
    public void selectAll()
    {
        if (photoAdapter != null)
        {
            photoAdapter.selectAll();
        }
    }

    @Override
    public void deselectAll()
    {
        photoAdapter.deselectAll();
    }

    /**
     * Consumes back only to clear a non-empty selection; otherwise it returns false so the caller
     * handles it.
     */
    @Override
    public boolean handleBack()
    {
        if (photoAdapter.getSelectedCount() > 0)
        {
            photoAdapter.clearSelection();
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void confirmUpload(final String path, boolean addDirectly)
    {
        // path and addDirectly are passed to UploadPhotoCallback, which the
        // MobileDataConfirmDialog built here receives.
        new MobileDataConfirmDialog(getActivity(), coreManager, R.string.upload, R.string.continue_to_upload,
                new UploadPhotoCallback(this, path, addDirectly));
    }

    @Override
    public int getSelectedCount()
    {
        return photoAdapter.getSelectedCount();
    }

    /**
     * The total comes from the adapter's getTotalCount, not from the row count that
     * UploadFileFragment uses.
     */
    @Override
    public int getTotalCount()
    {
        return photoAdapter.getTotalCount();
    }
}
