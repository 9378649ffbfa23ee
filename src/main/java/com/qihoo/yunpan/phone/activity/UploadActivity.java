/*
 * Lets the user pick local photos, videos or files on a tabbed pager and upload them to a chosen
 * cloud directory. onCreate builds two or three fragments depending on the photo-only setting and
 * restores the last tab from preferences, while tabKeyAt and tabIndexOf translate between pager
 * positions and tab keys so the layout difference stays inside those two methods. Fragments report
 * selection changes through actionPerformed, which drives the count text, select-all button,
 * upload button label and bottom bar. The destination picked in SelectCloudDirActivity returns
 * through onActivityResult and is handed to the current fragment's confirmUpload. The current tab
 * key is saved in onPause.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.SmoothViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.PrefsHelper;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.media.cache.MediaCache;
import com.qihoo.yunpan.phone.fragment.UploadAllPhotoFragment;
import com.qihoo.yunpan.phone.fragment.UploadFileFragment;
import com.qihoo.yunpan.phone.fragment.UploadFragmentBase;
import com.qihoo.yunpan.phone.fragment.UploadPhotoFragment;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

public class UploadActivity extends ActivityBase implements OnPageChangeListener, View.OnClickListener, ActionListener {

    /**
     * Modes for uploadMode: they choose the icon and label in updatePathLabel, and whether
     * startUpload asks the fragment for an album upload.
     */
    private static final int MODE_ALBUM = 0;

    private static final int MODE_DIR = 1;

    /**
     * Boolean extra for SelectCloudDirActivity; it is true only when the picker is opened from the
     * file tab.
     */
    public static final String EXTRA_IS_FROM_FILE = "isFromFile";

    public static final String TAG = UploadActivity.class.getSimpleName();

    public static final String ACTION_START = "com.qihoo.yunpan.phone.activity.UploadActivity.ACTION_START";

    /**
     * Preference key holding the last tab key; onCreate reads it and onPause writes it.
     */
    private static final String PREF_CUR_TAB = "cur_tab";

    /**
     * Tab keys are persisted, so a stored value that matches none of them falls back to pager
     * index 0 through tabIndexOf.
     */
    private static final String TAB_PHOTO_VIDEO = "index_photo_vedio";

    private static final String TAB_ALL_PHOTO = "index_all_photo";

    private static final String TAB_FILE = "index_file";

    SmoothViewPager viewPager;

    private TextView photoVideoTab;

    private TextView allPhotoTab;

    private TextView fileTab;

    private UploadPagerAdapter pagerAdapter;

    private MultiTopMenu topMenu;

    /**
     * Destination handed to confirmUpload; it starts as defaultPath and is replaced by the path
     * the picker returns.
     */
    private String uploadPath;

    private TextView uploadPathLabel;

    private TextView uploadButton;

    private View uploadPathContainer;

    /**
     * The "fileName" extra of the launching intent, restored as the destination on every tab
     * change.
     */
    private String defaultPath;
    
    View bottomBar;

    private TextView titleText;

    private PrefsHelper preferences;

    private int uploadMode;
    
    /**
     * Node from the launch extras or the picker result; it is passed back to the picker as its
     * "node" extra.
     */
    private FileItem targetNode;

    private String currentTab = TAB_PHOTO_VIDEO;

    /**
     * When set, the photo/video tab is gone and the remaining tabs shift down one position.
     */
    private boolean photoOnly;

    /**
     * Packs the node and path into the extras that onCreate reads; ACTION_START lets onCreate
     * recognise this launch path.
     */
    public static void start(Context context, String fileName, FileItem node) {
        Intent i = new Intent(context, UploadActivity.class);
        i.setAction(ACTION_START);
        Bundle b = new Bundle();
        b.putSerializable("node", node);
        b.putString("fileName", fileName);
        i.putExtras(b);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras, targetNode stays null until the picker returns a node.
            targetNode = (FileItem) b.getSerializable("node");
        }
        topMenu = (MultiTopMenu) findViewById(R.id.topMenu);
        topMenu.setActionListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
        defaultPath = getIntent().getStringExtra("fileName");
        preferences = CoreManager.getInstance().getUserData().settings;
        bottomBar = findViewById(R.id.bottom_bar);
        titleText = (TextView) findViewById(R.id.title_bar_tv);
        uploadButton = (TextView) findViewById(R.id.upload);
        uploadButton.setOnClickListener(this);
        uploadPathContainer = findViewById(R.id.upload_path_container);
        uploadPathContainer.setOnClickListener(this);
        uploadPathLabel = (TextView) findViewById(R.id.upload_path);
        photoVideoTab = (TextView) findViewById(R.id.tab1);
        photoVideoTab.setOnClickListener(this);
        allPhotoTab = (TextView) findViewById(R.id.tab2);
        allPhotoTab.setOnClickListener(this);
        fileTab = (TextView) findViewById(R.id.tab3);
        fileTab.setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        viewPager = (SmoothViewPager) findViewById(R.id.viewPager);
        // Keeps the neighbouring page's fragment alive while another page is shown.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new UploadPagerAdapter(this, fm);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Must be read before the fragment list is built, because the list order has to match
        // tabKeyAt.
        photoOnly = CoreManager.getInstance().getUserData().settings.isPhotoOnly();
        photoVideoTab.setVisibility(photoOnly ? View.GONE : View.VISIBLE);

        // The order must match tabKeyAt: [all photos, files] when photoOnly, otherwise
        // [photo/video, all photos, files].
        ArrayList<Fragment> data = new ArrayList<Fragment>();
        if (!photoOnly)
            data.add(new UploadPhotoFragment(this));
        UploadAllPhotoFragment allPF = new UploadAllPhotoFragment(this);
        UploadFileFragment files = new UploadFileFragment(this);
        data.add(allPF);
        data.add(files);
        pagerAdapter.setFragments(data);
        currentTab = preferences.getString(PREF_CUR_TAB, TAB_PHOTO_VIDEO);
        // A stored photo/video key would map to index 0 (all photos) anyway, but currentTab would
        // still hold the missing tab; the remap keeps currentTab equal to the page shown, so
        // onPageSelected compares and saves the right key.
        if (ACTION_START.equals(getIntent().getAction()) && TAB_PHOTO_VIDEO.equals(currentTab) && photoOnly) {
            currentTab = TAB_ALL_PHOTO;
        }
        resetUploadPath(currentTab);
        viewPager.setCurrentItem(tabIndexOf(currentTab));
        updateTabSelection(tabIndexOf(currentTab));
        // Starts with no count in the button text.
        updateUploadButton(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferences.putString(PREF_CUR_TAB, currentTab);
    }

    /**
     * Shows the bottom bar while something is selected and hides it otherwise.
     *
     * @param pos number of selected items
     */
    private void toggleBottomBar(int pos) {
        // Returns early when the bar is already in the wanted state, so a repeated count does not
        // restart the show or hide animation.
        if ((pos > 0 && bottomBar.getVisibility() == View.VISIBLE) || (pos == 0 && bottomBar.getVisibility() == View.GONE)) {
            return;
        }
        if (pos > 0) {
            showBottomBar();
        } else {
            hideBottomBar();
        }
    }

    /**
     * @param pos number of selected items
     * @param buttonTextResId selection state reported by the fragment
     */
    private void updateSelectionState(int pos, int buttonTextResId) {
        if (topMenu != null) {
            // For example, 3 selected shows the count string filled with 3, and 0 shows the "none"
            // string.
            topMenu.setCountText(pos > 0 ? getString(R.string.cloud_file_browser_nums, pos) :
                    getString(R.string.cloud_file_browser_nums_no));
            // The fragment's state value picks the button text; 406323216 is also the action id
            // that actionPerformed handles as select-all.
            if (buttonTextResId == 406323216) {
                topMenu.setButtonText(R.string.all_no_select);
            } else {
                topMenu.setButtonText(R.string.all_select);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tab1:
                viewPager.setCurrentItem(tabIndexOf(TAB_PHOTO_VIDEO));
                break;

            case R.id.tab2:
                viewPager.setCurrentItem(tabIndexOf(TAB_ALL_PHOTO));
                break;

            case R.id.tab3:
                viewPager.setCurrentItem(tabIndexOf(TAB_FILE));
                break;

            case R.id.left_btn:
                finish();
                break;

            case R.id.upload_path_container:
                intent = new Intent(this, SelectCloudDirActivity.class);
                intent.setAction("com.qihoo.yunpan.phone.activity.ACTION_UPLOAD");
                intent.putExtra("node", targetNode);
                intent.putExtra(EXTRA_IS_FROM_FILE, TAB_FILE.equals(currentTab));
                // Request code 604 is matched again in onActivityResult.
                startActivityForResult(intent, 604);
                disableTransition(this);
                break;

            case R.id.upload:
                startUpload();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply is read, and its path and node are replaced together.
        if (requestCode == 604 && resultCode == RESULT_OK) {
            uploadPath = data.getStringExtra("fileName");
            targetNode = (FileItem) data.getSerializableExtra("node");
            uploadPathLabel.setText(ViewUtils.getDisplayPath(this, uploadPath));
        }
    }

    /**
     * @param tag  当前的选项卡
     */
    private void resetUploadPath(String tag) {
        // Every tab gets the same reset: directory mode with the launch path, which drops any path
        // picked earlier.
        uploadMode = MODE_DIR;
        uploadPath = defaultPath;
        updatePathLabel(uploadMode, uploadPath, defaultPath);
    }

    /**
     * 更新被选中的相簿路径
     *
     * @param mode 模式
     * @param path 路径
     * @param fileName 文件名
     */
    private void updatePathLabel(int mode, String path, String fileName) {
        Drawable d;
        // Album mode shows a fixed label, directory mode shows the fileName argument, and any
        // other mode shows the path argument.
        if (mode == MODE_ALBUM) {
            d = getResources().getDrawable(R.drawable.photo_album_icon);
            uploadPathLabel.setText(R.string.my_photos);
        } else if (mode == MODE_DIR) {
            d = getResources().getDrawable(R.drawable.cloud_dir_icon);
            uploadPathLabel.setText(ViewUtils.getDisplayPath(this, fileName));
        } else {
            d = getResources().getDrawable(R.drawable.cloud_dir_icon);
            uploadPathLabel.setText(ViewUtils.getDisplayPath(this, path));
        }
        // setCompoundDrawables does not size the drawable itself, so the bounds are set first or
        // the icon would not show.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        uploadPathLabel.setCompoundDrawables(d, null, null, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Maps a pager position to a tab key; default is grouped with case 0, so an out-of-range index
     * yields the first tab, e.g. index 2 with photoOnly gives TAB_ALL_PHOTO.
     */
    private String tabKeyAt(int index) {
        if (photoOnly) {
            switch (index) {
                default:
                case 0:
                    return TAB_ALL_PHOTO;
                case 1:
                    return TAB_FILE;
            }
        } else {
            switch (index) {
                default:
                case 0:
                    return TAB_PHOTO_VIDEO;
                case 1:
                    return TAB_ALL_PHOTO;
                case 2:
                    return TAB_FILE;
            }
        }
    }

    /**
     * Inverse of tabKeyAt; any unknown key maps to 0, e.g. TAB_PHOTO_VIDEO with photoOnly lands on
     * the all-photo page.
     */
    private int tabIndexOf(String tabName) {
        if (photoOnly) {
            return TAB_FILE.equals(tabName) ? 1 : 0;
        } else {
            return TAB_ALL_PHOTO.equals(tabName) ? 1 : (TAB_FILE.equals(tabName) ? 2 : 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a real tab change resets the path and selection.
        if (!tabKeyAt(position).equals(currentTab)) {
            resetUploadPath(tabKeyAt(position));
            updateTabSelection(position);
            // The old key is kept so the fragment being left can have its selection cleared after
            // currentTab moves on.
            String preTab = currentTab;
            currentTab = tabKeyAt(position);
            ((UploadFragmentBase) pagerAdapter.getItem(tabIndexOf(preTab))).clearSelection();
            // A visible top menu means selection mode is on, so it is closed along with the bottom
            // bar.
            if (topMenu.getVisibility() == View.VISIBLE) {
                hideBottomBar();
            }
        }
    }

    private void refreshAllPhotos() {
        // The cast relies on the fragment order built in onCreate.
        UploadAllPhotoFragment f = (UploadAllPhotoFragment) pagerAdapter.getItem(tabIndexOf(TAB_ALL_PHOTO));
        if(f != null) {
            f.clearSelectedAlbum();
        }
    }

    private void updateTabSelection(int position) {
        if (photoOnly) {
            allPhotoTab.setSelected(position == 0);
            fileTab.setSelected(position == 1);
        } else {
            photoVideoTab.setSelected(position == 0);
            allPhotoTab.setSelected(position == 1);
            fileTab.setSelected(position == 2);
        }
        // Leaving the all-photo tab clears the album chosen there.
        if (!TAB_ALL_PHOTO.equals(tabKeyAt(position))) {
            refreshAllPhotos();
        }
        if (TAB_FILE.equals(tabKeyAt(position))) {
            titleText.setText(R.string.choose_upload_file);
        } else {
            titleText.setText(R.string.choose_upload_pic);
        }
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        int num;
        switch (action) {
            // selection changed: args are the selected count and the selection state
            case 65929221:
                // args[0] is the selected count and args[1] the state value; state 406323217
                // updates texts without showing or hiding the bar.
                num = (Integer) args[0];
                int resId = (Integer) args[1];
                if (resId != 406323217) {
                    toggleBottomBar(num);
                }
                updateSelectionState(num, resId);
                updateUploadButton(num);
                break;
            case 406323216:
                UploadFragmentBase f = (UploadFragmentBase) pagerAdapter.getItem(tabIndexOf(currentTab));
                // Toggles: when every item is selected, for example 5 of 5, all are deselected;
                // otherwise all are selected.
                if (f.getSelectedCount() == f.getTotalCount()) {
                    ((UploadFragmentBase) pagerAdapter.getItem(tabIndexOf(currentTab))).deselectAll();
                } else {
                    ((UploadFragmentBase) pagerAdapter.getItem(tabIndexOf(currentTab))).selectAll();
                }
                break;
            // Clears the current fragment's selection and hides the bar through
            // toggleBottomBar(0).
            case 406323215:
                ((UploadFragmentBase) pagerAdapter.getItem(tabIndexOf(currentTab))).clearSelection();
                toggleBottomBar(0);
                break;
        }
        // Every action returns null.
        return null;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first and consumes it by returning true; otherwise
        // selection mode closes, or the activity finishes.
        if (!((UploadFragmentBase) pagerAdapter.getItem(tabIndexOf(currentTab))).handleBack()) {
            if (topMenu.getVisibility() == View.VISIBLE) {
                hideBottomBar();
            } else {
                finish();
            }
        }
    }

    private void startUpload() {
        UploadFragmentBase f = (UploadFragmentBase) pagerAdapter.getItem(tabIndexOf(currentTab));
        // With nothing selected, a toast is shown instead of starting an upload.
        if (f.getSelectedCount() == 0) {
            ViewUtils.showToast(this, "还没有选择任何文件");
        } else {
            // The second argument is true only in album mode.
            f.confirmUpload(uploadPath, uploadMode == MODE_ALBUM);
        }
    }

    private void updateUploadButton(int numSelected) {
        if (numSelected > 0) {
            uploadButton.setText("开始上传 (" + numSelected + ")");
        } else {
            uploadButton.setText("开始上传");
        }
    }

    private void showBottomBar() {
        if (topMenu != null) {
            topMenu.showMenu();
            // Stops a running hide animation before the show animation starts.
            bottomBar.clearAnimation();
            bottomBar.setVisibility(View.VISIBLE);
            ViewUtils.showWithAnimation(bottomBar, new ShowBottomBarListener(this));
        }
    }

    private void hideBottomBar() {
        if (topMenu != null) {
            bottomBar.clearAnimation();
            topMenu.hideMenu();
            ViewUtils.hideWithAnimation(bottomBar, new HideBottomBarListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared media cache when this screen is destroyed.
        MediaCache.getInstance().clear();
    }
}
