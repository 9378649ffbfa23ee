/*
 * Shows the cloud photos passed in the "photos" argument one page at a time in a ViewPager,
 * starting at the "position" argument. The header gives the page as "i/n" and the photo's modify
 * date, and is refreshed on page changes and after reloads. Download, share and delete each act on
 * the current photo, wrapped in a one-item list. Taps on a photo toggle the controls. Each show
 * records the page and, unless controlsLocked is set, posts a HideControlsRunnable after
 * HIDE_DELAY.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.dialog.FileDeleteTask;
import com.qihoo.yunpan.phone.fragment.dialog.DownloadOperation;
import com.qihoo.yunpan.phone.fragment.dialog.ShareOperation;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Swipes through cloud photos. The header shows "i/n" and the photo's date; a tap on a photo shows
 * the controls (header and download/share/delete bar), which hide again after a few seconds
 * unless locked, and on any touch of the pager.
 */
public class GalleryFragment extends FragmentBase implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Delay in milliseconds before the posted HideControlsRunnable runs.
     */
    static final long HIDE_DELAY = 3000;

    CoreManager manager;
    PhotoPagerAdapter adapter;
    Header header;
    ViewPager pager;
    View controlsView;
    /**
     * Page index saved each time the controls are shown; -1 until the first show.
     */
    int controlsPosition = -1;
    /**
     * While true, showControls posts no HideControlsRunnable, so shown controls stay up.
     */
    boolean controlsLocked = false;

    /**
     * The gallery's screen; its extras ("photos", "position") are the fragment's arguments.
     */
    public static class GalleryActivity extends ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GalleryFragment fragment = new GalleryFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in onAttach, which runs before onCreateView, so the click handlers always find the
        // manager.
        manager = CoreManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_node_gallery, container, false);
        ArrayList<FileItem> photos = (ArrayList<FileItem>) getArguments().getSerializable("photos");
        // A missing list becomes an empty one: the count is then 0 and getCurrentFile returns
        // null.
        adapter = new PhotoPagerAdapter(this, photos != null ? photos : new ArrayList<FileItem>());
        header = new Header((TextView) root.findViewById(R.id.gallery_count), (TextView) root.findViewById(R.id.gallery_name));
        controlsView = root.findViewById(R.id.gallery_controls);
        pager = (ViewPager) root.findViewById(R.id.gallery_pager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        pager.setOnTouchListener(new GalleryTouchListener(this));
        root.findViewById(R.id.gallery_download).setOnClickListener(this);
        root.findViewById(R.id.gallery_share).setOnClickListener(this);
        root.findViewById(R.id.gallery_delete).setOnClickListener(this);
        int position = getArguments().getInt("position", 0);
        // Clamps the start page: position 7 with 5 photos gives min(7, 4) = 4; an empty list gives
        // min(7, -1) = -1, then max(0, -1) = 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, adapter.getCount() - 1)));
        // Filled here directly so the header is set even when no page change is reported for the
        // starting page.
        updateHeader();
        // The controls start visible, which also posts the first delayed hide.
        showControls(true);
        return root;
    }

    /**
     * The photo on screen, null when there is none.
     */
    FileItem getCurrentFile() {
        Object data = adapter.getData();
        int index = pager.getCurrentItem();
        // The size check covers an empty list; cursor data is never read here, so it yields null.
        if (data instanceof ArrayList && index < ((ArrayList) data).size()) {
            return (FileItem) ((ArrayList) data).get(index);
        }
        return null;
    }

    void updateHeader() {
        int count = adapter.getCount();
        // Shown 1-based: index 2 of 5 photos reads "3/5"; no photos gives empty text.
        header.setCountText(count == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + count);
        FileItem file = getCurrentFile();
        // modifyTime is in seconds and Date takes milliseconds; the 1000L keeps the product a
        // long.
        header.setNameText(file == null ? "" : ViewUtils.dateFormat.format(new Date(1000L * file.modifyTime)));
    }

    /**
     * After the photos were loaded again (failed true when that did not work).
     */
    void onReloaded(boolean failed, boolean refresh) {
        // On failure only a toast is shown; pages and header keep the old data.
        if (failed) {
            ViewUtils.showToast(getActivity(), R.string.network_disabled);
            return;
        }
        // Combined with getItemPosition returning POSITION_NONE, this rebuilds every page.
        adapter.notifyDataSetChanged();
        updateHeader();
    }

    /**
     * Shows or hides the controls; shown controls hide by themselves after a while unless locked.
     */
    void showControls(boolean show) {
        // Guards calls made before onCreateView has found the controls view.
        if (controlsView == null) {
            return;
        }
        controlsView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            controlsPosition = pager.getCurrentItem();
            if (!controlsLocked) {
                // Every show posts a new runnable; nothing here removes earlier ones.
                pager.postDelayed(new HideControlsRunnable(this), HIDE_DELAY);
            }
        }
    }

    void setControlsShown(boolean shown, boolean locked) {
        // The flag is set first because showControls reads it to decide whether to post the hide.
        controlsLocked = locked;
        showControls(shown);
    }

    @Override
    public void onClick(View v) {
        FileItem file = getCurrentFile();
        // With no current photo nothing happens, including the photo-tap toggle in the default
        // case.
        if (file == null) {
            return;
        }
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        list.add(file);
        switch (v.getId()) {
        case R.id.gallery_download:
            new DownloadOperation(getActivity(), list, manager).execute();
            break;
        case R.id.gallery_share:
            new ShareOperation(getActivity(), list, manager).execute();
            break;
        case R.id.gallery_delete:
            new FileDeleteTask(getActivity(), list, manager, new RemoveItemCallback(this), -1).execute();
            break;
        default:
            // a tap on a photo
            showControls(controlsView.getVisibility() != View.VISIBLE);
            break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the header depends on the page.
        updateHeader();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Count ("i/n") and name (date) of the shown photo.
     */
    static class Header {
        private final TextView countView;
        private final TextView nameView;

        Header(TextView countView, TextView nameView) {
            this.countView = countView;
            this.nameView = nameView;
        }

        void setCountText(String text) {
            countView.setText(text);
        }

        void setNameText(String text) {
            nameView.setText(text);
        }
    }

    /**
     * One page per photo; its data is the photo list (or a cursor of photos).
     */
    static class PhotoPagerAdapter extends PagerAdapter {
        final GalleryFragment fragment;
        private final Object data;

        PhotoPagerAdapter(GalleryFragment fragment, Object data) {
            this.fragment = fragment;
            this.data = data;
        }

        Object getData() {
            return data;
        }

        @Override
        public int getCount() {
            if (data instanceof ArrayList) {
                return ((ArrayList) data).size();
            }
            // Any other data type gives 0 pages.
            return data instanceof Cursor ? ((Cursor) data).getCount() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // suffices.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Page taps reach GalleryFragment.onClick, where they toggle the controls.
            image.setOnClickListener(fragment);
            // Cursor-backed data gets an empty ImageView; only list items load a cover.
            if (data instanceof ArrayList) {
                ImageLoaderHelper.displayCover((FileItem) ((ArrayList) data).get(position), image, null);
            }
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a change, so a removed photo leaves the pager.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
