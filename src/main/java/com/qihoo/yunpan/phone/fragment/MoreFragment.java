/*
 * Shows the account header and a grid of feature entries, and opens the screen behind each entry.
 * The constructor fills parallel icon and title arrays through setMenuItems. onCreateView builds
 * the grid adapter from them once and caches the view, and onActivityCreated fills the name,
 * storage bar and avatar from the current user. onResume and onBackPressed refresh the arrays and
 * the auto-backup icon, clicks are dispatched by title resource rather than by position, and the
 * fragment listens to the user manager between onAttach and onDetach so that actionPerformed can
 * grow the shown capacity.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ManagerLocks;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.NearShare;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.favorite.FavoriteActivity;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.phone.activity.AutoBackUpSettings;
import com.qihoo.yunpan.phone.activity.ContactsBackupActivity;
import com.qihoo.yunpan.phone.activity.GetAwardsActivity;
import com.qihoo.yunpan.phone.activity.SettingActivity;
import com.qihoo.yunpan.phone.activity.TransferActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.TextMainTab;
import com.qihoo.yunpanplayer.R;

public class MoreFragment extends MainFragmentBase implements AdapterView.OnItemClickListener {

    private GridView moreGrid;

    private MoreGridAdapter menuAdapter;
    CoreManager coreManager;
    private View cachedView;
    private TextView userNameView;

    private ProgressBar capacityProgress;
    private TextView capacityText;

    private ImageView avatarView;

    /**
     * Parallel with titleIds: the icon at index i belongs to the title at index i. Index 0 is the
     * auto-backup entry in every arrangement, which refreshAutoBackupIcon relies on.
     */
    private int[] iconIds;

    private int[] titleIds;

    /**
     * Starts without the group entry; AppConfig.IS_ONLINE alone decides whether the favorite entry
     * is present.
     */
    public MoreFragment() {
        if(AppConfig.IS_ONLINE){
            setMenuItems(false, true);
        }else{
            setMenuItems(false, false);
        }
    }

    /**
     * Passed to requestUserInfo in onBackPressed.
     */
    ResultCallback accountListener = new UserInfoCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.coreManager = CoreManager.getInstance();
        // Paired with removeListener in onDetach, so actionPerformed receives user-manager actions
        // only while attached.
        this.coreManager.getUserManager().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. It is first detached from any previous parent,
        // because Android throws IllegalStateException when a view that still has a parent is
        // added again.
        if (cachedView != null) {
            if (cachedView.getParent() != null) {
                ((ViewGroup) cachedView.getParent()).removeView(cachedView);
            }
            return cachedView;
        }
        cachedView = inflater.inflate(R.layout.more, null, false);
        moreGrid = (GridView) cachedView.findViewById(R.id.more_grid);
        userNameView = (TextView) cachedView.findViewById(R.id.userName);
        avatarView = (ImageView) cachedView.findViewById(R.id.avatar);
        capacityText = (TextView) cachedView.findViewById(R.id.capacity_text);
        capacityProgress = (ProgressBar) cachedView.findViewById(R.id.capacity_progress);

        // The adapter receives the current arrays. Later array replacements reach it through
        // updateData, and the in-place icon swap reaches it through notifyDataSetChanged.
        menuAdapter = new MoreGridAdapter(this, getActivity(), iconIds, titleIds);
        moreGrid.setAdapter(menuAdapter);
        moreGrid.setOnItemClickListener(this);
        return cachedView;
    }
    //参数1：是否显示群组入口；参数2：是否显示"我的收藏"入口
    private void setMenuItems(boolean iShidden,boolean isOnline) {

        // The four branches differ only in whether the group and favorite entries appear. With
        // both present the arrays hold 10 entries plus two 0 pads (length 12); the other three
        // cases each come to length 9, 0 pads included. Titles and icons must keep the same order,
        // since showNewBadge indexes titleIds by grid position.
        if (iShidden && isOnline) {
            iconIds = new int[]{R.drawable.more_auto_backup, R.drawable.more_contacts,
                    R.drawable.more_near, R.drawable.more_safe, R.drawable.more_awards
                    ,R.drawable.more_favorite
                    ,R.drawable.more_setting, R.drawable.more_group, R.drawable.more_download
                    , R.drawable.more_exit, 0, 0};
            titleIds = new int[]{R.string.autobackup_title, R.string.contacts_title, R.string.nearshare,
                    R.string.file_protect_box, R.string.signin_title,R.string.favorite
                    , R.string.setting_title, R.string.main_group, R.string.title_activity_downloading_list
                    , R.string.change_account, 0, 0};
        } else if (iShidden && !isOnline) {
            iconIds = new int[]{R.drawable.more_auto_backup, R.drawable.more_contacts,
                    R.drawable.more_near, R.drawable.more_safe, R.drawable.more_awards,
                    R.drawable.more_setting, R.drawable.more_group, R.drawable.more_download
                    , R.drawable.more_exit};
            titleIds = new int[]{R.string.autobackup_title, R.string.contacts_title, R.string.nearshare,
                    R.string.file_protect_box, R.string.signin_title
                    , R.string.setting_title, R.string.main_group, R.string.title_activity_downloading_list
                    , R.string.change_account};
        } else if (!iShidden && isOnline) {
            iconIds = new int[]{R.drawable.more_auto_backup, R.drawable.more_contacts,
                    R.drawable.more_near, R.drawable.more_safe, R.drawable.more_awards,R.drawable.more_favorite
                    ,R.drawable.more_setting, R.drawable.more_download
                    , R.drawable.more_exit};
            titleIds = new int[]{R.string.autobackup_title, R.string.contacts_title, R.string.nearshare,
                    R.string.file_protect_box, R.string.signin_title,R.string.favorite
                    , R.string.setting_title, R.string.title_activity_downloading_list
                    , R.string.change_account};
        } else if (!iShidden && !isOnline) {
            iconIds = new int[]{R.drawable.more_auto_backup, R.drawable.more_contacts,
                    R.drawable.more_near, R.drawable.more_safe, R.drawable.more_awards
                    ,R.drawable.more_setting, R.drawable.more_download
                    , R.drawable.more_exit, 0};
            titleIds = new int[]{R.string.autobackup_title, R.string.contacts_title, R.string.nearshare,
                    R.string.file_protect_box, R.string.signin_title
                    , R.string.setting_title, R.string.title_activity_downloading_list
                    , R.string.change_account, 0};
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The user manager is not touched once the core manager has been released.
        if (coreManager != null && !coreManager.isReleased()) {
            this.coreManager.getUserManager().removeListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The nickname is used if set. Otherwise the user name is used, unless it starts with
        // "360U", in which case the account is shown; with neither set, the account is shown. For
        // example, an empty nickname and the user name "360U7" show user.account.
        User user = this.coreManager.getUser();
        if (!TextUtils.isEmpty(user.profile.nickName)) {
            userNameView.setText(user.profile.nickName);
        } else if (!TextUtils.isEmpty(user.profile.userName)) {
            if (user.profile.userName.startsWith("360U")) {
                userNameView.setText(user.account);
            } else {
                userNameView.setText(user.profile.userName);
            }
        } else {
            userNameView.setText(user.account);
        }
        updateCapacity(user.profile.usedSize, user.profile.totalSize);
        ImageLoader.getInstance().displayImage(user.profile.avatarUrl, avatarView);
    }

    void updateCapacity(long usedStorage, long totalStorage) {
        // Percentage of used storage, with a floor of 3 so that a small usage still shows on the
        // bar: 1 of 100 gives 1.0 and is drawn as 3, while 50 of 200 gives 25. With totalStorage 0
        // the float division yields NaN or infinity instead of throwing; NaN fails the < 3 test
        // and casts to 0.
        float userPercent = usedStorage * 100.0f / totalStorage;
        if (userPercent < 3.0f) {
            capacityProgress.setProgress(3);
        } else {
            capacityProgress.setProgress((int) (usedStorage * 100.0f / totalStorage));
        }
        // The format string receives the used size, the total size and the rounded total, in that
        // order.
        capacityText.setText(getString(R.string.setting_total_size, FileUtils.formatSize(usedStorage), FileUtils.formatSize(totalStorage), FileUtils.formatSizeRounded(totalStorage)));
    }

    /**
     * Swaps only index 0 of the current array in place and asks the adapter to redraw. Before
     * onCreateView has created the adapter, only the array changes.
     */
    private void refreshAutoBackupIcon() {
        if (coreManager.getUserData().settings.isAutoBackupEnabled()) {
            iconIds[0] = R.drawable.more_auto_backup_on;
        } else {
            iconIds[0] = R.drawable.more_auto_backup;
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public static TextView sharedTextView;

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: refreshMenuState may replace iconIds with a fresh array, and
        // refreshAutoBackupIcon must then set index 0 of that new array. In the other order the
        // new array would carry the plain auto-backup icon.
        refreshMenuState();
        refreshAutoBackupIcon();
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        Object result = ManagerLocks.NOT_HANDLED;
        switch (action) {
            case 209715201:
                // params[0] must be a Long; the cast unboxes it. A positive value is added to the
                // cached user's totalSize and the bar is redrawn, so a total of 100 plus 20 gives
                // 120. Zero or negative values change nothing, yet the action is still reported as
                // handled with TRUE.
                long sizeAppend = (Long) params[0];
                if (sizeAppend > 0) {
                    User user = coreManager.getUser();
                    user.profile.totalSize += sizeAppend;
                    updateCapacity(user.profile.usedSize, user.profile.totalSize);
                }
                result = Boolean.TRUE;
                break;
        }
        return result;
    }

    private void showExitDialog() {

        // LogoutRunnable runs only when the user confirms; the prompt text depends on whether
        // transfers are active.
        LogoutRunnable confirmedCallback = new LogoutRunnable(this);
        if (coreManager.hasActiveTransfers()) {
            DialogHelper.createConfirmDialog(confirmedCallback, getString(R.string.confirm_title),
                    getString(R.string.setting_exit_prompt_with_transfer),
                    getString(R.string.setting_exit_confirm), getActivity()).show();
        } else {
            DialogHelper.createConfirmDialog(confirmedCallback, getString(R.string.confirm_title),
                    getString(R.string.setting_exit_prompt),
                    getString(R.string.setting_exit_confirm), getActivity()).show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The refresh steps run only once onAttach has set coreManager.
        if (this.coreManager != null) {
            refreshMenuState();
            refreshAutoBackupIcon();
            this.coreManager.getUserManager().reload();
            this.coreManager.getUserManager().requestUserInfo(accountListener);
        }

        // Any exception here, including a missing coreManager or a tab view that is absent or of
        // another type, is caught and ignored, so back handling still returns.
        try {
            coreManager.getUserData().settings.markFavoriteTabSeen();
            ((TextMainTab) getActivity().findViewById(R.id.tab2)).setStatus(0);
        } catch (Exception e) {
        }

        // Always false, whatever the refresh steps did.
        return false;
    }

    private void refreshMenuState() {
        // Stays 0 when reading the status throws. Only status 1 switches to the arrays that
        // include the group entry; any other value leaves the menu as it is.
        int currentStatus = 0;
        try {
            currentStatus = this.coreManager.getUserData().settings.getFavoriteStatus();
        } catch (Exception e) {
        }
        if (currentStatus == 1) {
            if(AppConfig.IS_ONLINE){
                setMenuItems(true, true);
            }else{
                setMenuItems(true, false);
            }
            // menuAdapter is used without a null check, so this path needs onCreateView to have
            // run.
            menuAdapter.updateData(iconIds, titleIds);
            menuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch uses the item's title resource, so reordering the arrays does not change which
        // screen opens; a 0 pad entry matches no case.
        MoreItem item = (MoreItem) menuAdapter.getItem(position);
        Activity activity = MoreFragment.this.getActivity();
        switch (item.titleRes) {
            case R.string.main_group:
                GroupActivity.start(activity);
                break;
            case R.string.contacts_title:
                ContactsBackupActivity.start(activity);
                break;
            case R.string.title_activity_downloading_list:
                TransferActivity.start(activity, this, 0);
                break;
            case R.string.autobackup_title:
                AutoBackUpSettings.start(activity);
                break;
            case R.string.nearshare:
                NearShare.start(activity);
                break;
            case R.string.signin_title:
                GetAwardsActivity.start(activity);
                break;
            case R.string.setting_title:
                SettingActivity.start(activity, this);
                break;
            case R.string.change_account:
                showExitDialog();
                break;
            case R.string.favorite:
                // Marked seen before the redraw, so showNewBadge no longer turns the badge on for
                // this entry.
                coreManager.getUserData().settings.markFavoriteEntrySeen();
                menuAdapter.notifyDataSetChanged();
                FavoriteActivity.start(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Called per grid position with that cell's view holder. It only ever makes the badge visible,
     * for the favorite entry while not yet seen, and never hides it.
     */
    public void showNewBadge(int position, MoreViewHolder moreViewHolder) {
        //处理"我的收藏"按钮右上角的new
        if (titleIds[position] == R.string.favorite && !coreManager.getUserData().settings.isFavoriteEntrySeen()) {
            moreViewHolder.newImage.setImageResource(R.drawable.more_fragment_new);
            moreViewHolder.newImage.setVisibility(View.VISIBLE);
        }
    }
}
