/*
 * Builds and runs the popup grid menu. showMenu first fills iconIds and titleIds by login state,
 * then inflates the layout, wires a MoreMenuAdapter over those same arrays and creates a
 * focusable, outside-touchable PopupWindow 250 dp wide, which the caller shows through
 * getPopupWindow. A click maps the row's title id to a screen or to the logout confirmation and
 * then calls dismiss, which drops the window and the arrays. updateMenuItem and
 * updateAutoBackupIcon read and write the arrays shared with the adapter, so they work only
 * between showMenu and dismiss.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.vplayer.Util;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.NearShare;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.favorite.FavoriteActivity;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpanplayer.R;

/**
 * Popup grid menu. Logged-in users get a user info header, refreshed from the server when the
 * menu opens, and the feature entries; others get only a login entry.
 */
public class MoreMenuPopup
        implements AdapterView.OnItemClickListener
{
    /**
     * transferManager is only passed on to the transfer and settings screens. A null coreManager
     * is treated by showMenu as logged out.
     */
    public MoreMenuPopup(Context context, CoreManager coreManager, ActionListener transferManager)
    {   this.transferManager = transferManager;

        this.context = context;
        this.accountManager = coreManager;
    }

    @SuppressWarnings("deprecation")
    public void showMenu()
    {   
        // Must run before the adapter is built, because the adapter keeps references to these two
        // arrays.
        loadMenuItems(false, false);
    
        View menuView = LayoutInflater.from(this.context).inflate(R.layout.mainmenu, null);
        menuGrid = (GridView) menuView.findViewById(R.id.more_grid);
        this.userInfoView = menuView.findViewById(R.id.more_userinfo);
        this.userNameView = (TextView) menuView.findViewById(R.id.userName);
        this.avatarView = (ImageView) menuView.findViewById(R.id.avatar);
        this.capacityText = (TextView) menuView.findViewById(R.id.capacity_text);
        this.capacityProgress = (ProgressBar) menuView.findViewById(R.id.capacity_progress);

        // A null manager counts as logged out, the same test loadMenuItems uses, so the one-row
        // login list comes with the hidden header.
        if ((this.accountManager == null) || (!this.accountManager.isLoggedIn())){
            // GONE removes the header views, so the logged-out popup holds only the grid.
            ViewUtils.setVisibility(View.GONE, this.userInfoView, this.userNameView, this.avatarView, this.capacityText, this.capacityProgress);
            menuAdapter= new MoreMenuAdapter(this, this.context, this.iconIds, this.titleIds);
            menuGrid.setAdapter(menuAdapter);
            menuGrid.setOnItemClickListener(this);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the view computes its
            // natural size before the window is built.
            menuView.measure(0, 0);
            int[] location = new int[2];
            menuView.getLocationOnScreen(location);
            // The width is 250 dp converted to pixels and the height wraps the content; false
            // keeps the window unfocusable until setFocusable below.
            this.popupWindow = new PopupWindow(menuView, Util.convertDIP2PX(this.context, 250),
                                         android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // PopupWindow on older Android versions needs a background before outside touches and
            // the back key can close it, so an empty BitmapDrawable is set.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            return;
        }
        ViewUtils.setVisibility(View.VISIBLE, this.userInfoView, this.userNameView, this.avatarView, this.capacityText, this.capacityProgress);
        // The header is first filled from the cached user, then filled again if the server request
        // succeeds; a failed request leaves the cached values shown.
        refreshUserInfo();
        this.accountManager.getUserManager().requestUserInfo(new ResultCallback() {
            @Override
            public Object onSuccess(Object data) {
                refreshUserInfo();
                return null;
            }

            @Override
            public Object onFailure(Object data) {
                return null;
            }
        });
       
        menuAdapter= new MoreMenuAdapter(this, this.context, this.iconIds, this.titleIds);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(this);
        // Called after the adapter exists, so its notifyDataSetChanged reaches the grid; it
        // overwrites iconIds[0], which is the auto-backup entry in the logged-in list.
        updateAutoBackupIcon();
        menuView.measure(0, 0);
        int[] location = new int[2];
        menuView.getLocationOnScreen(location);
        this.popupWindow = new PopupWindow(menuView, Util.convertDIP2PX(this.context, 250),
                                         android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow getPopupWindow()
    {
        // Null before showMenu and after dismiss; showMenu only builds the window, so the caller
        // shows it from here.
        return this.popupWindow;
    }

    public void setStatus(int status)
    {
        if (this.statusView != null)
            this.statusView.setStatus(status);
    }

    /**
     * Also drops the item arrays. updateMenuItem reads titleIds, so grid rows must not be bound
     * after this until showMenu loads the items again.
     */
    public void dismiss()
    {
        if (this.popupWindow != null)
    {
      this.popupWindow.dismiss();
      this.popupWindow = null;
    }
    this.iconIds = null;
   this.titleIds = null;
    }

    /**
     * Index i of the two arrays forms row i, so both lists must keep the same length and order.
     * onItemClick dispatches on the title id, not on the position, so reordering the rows changes
     * only the layout. Auto-backup must stay first, because updateAutoBackupIcon writes slot 0.
     */
    private void loadMenuItems(boolean paramBoolean1, boolean paramBoolean2)
    {
        if ((this.accountManager != null) && (this.accountManager.isLoggedIn())){
            this.iconIds = new int[]{R.drawable.more_auto_backup, R.drawable.min_more_download,
                                     R.drawable.min_more_downloaded, R.drawable.min_more_setting,
                                     R.drawable.more_favorite, R.drawable.more_contacts, R.drawable.more_awards,
                                     R.drawable.more_group, R.drawable.more_near, R.drawable.min_more_exit };
            this.titleIds = new int[] { R.string.autobackup_title, R.string.title_activity_downloading_list,
                                        R.string.view_down_text, R.string.setting_title,
                                        R.string.favorite, R.string.contacts_title, R.string.signin_title,
                                        R.string.main_group, R.string.nearshare, R.string.change_account };
                 
            return;
        }

        // Logged-out users get one row whose title is the login string, with the exit icon reused.
        this.iconIds = new int[] { R.drawable.min_more_exit };
        this.titleIds = new int[] { R.string.login_360yunpan };
    }

    public void onItemClick(AdapterView<?> parent, View view, int index, long id)
    {   
        // The item is read through the adapter, so its title comes from the adapter's arrays.
        MoreMenuItem item = (MoreMenuItem) menuAdapter.getItem(index);
    
        // Case labels must be compile-time constants, which holds only while the R fields are
        // final.
        switch (item.titleId)
        {
        case R.string.title_activity_downloading_list:
            TransferActivity.start(this.context, this.transferManager, 0);
            break;
        case R.string.login_360yunpan:
         // The context is cast without a type check, so it must be an Activity; the null check
         // covers only a null context.
         final Activity activity = (Activity) this.context;
         if (activity != null)
        {
         RegAndLoginActivity.start(activity, (Intent) null);
        }          
        break;      
    
        case R.string.setting_title:
            SettingActivity.start(this.context, this.transferManager);
            break;
        case R.string.favorite:
            // Marks the favorite entry as seen and rebinds the grid before the screen opens, so
            // updateMenuItem no longer shows the badge.
            accountManager.getUserData().settings.markFavoriteViewed();
            menuAdapter.notifyDataSetChanged();
            FavoriteActivity.start(this.context);
            break;
        case R.string.view_down_text:          
            DownloadedListActivity.start(this.context);
            break;
        case R.string.contacts_title:            
            ContactsBackupActivity.start(this.context);
            break;
        case R.string.nearshare:          
            NearShare.start(this.context);
            break;
        case R.string.autobackup_title:            
            AutoBackUpSettings.start(this.context);
            break;
        case R.string.signin_title:           
             GetAwardsActivity.start(this.context);
            break;
        case R.string.main_group:
            GroupActivity.start(this.context);
            break;
        case R.string.change_account:
            // Only shows a confirmation dialog; the logout itself is done by the ExitRunnable
            // handed to it.
            confirmExit();
            break;
        default:
            break;
        }
        // Every click, including an unmatched id, closes the popup and drops the arrays;
        // ExitRunnable still works afterwards because it needs only context.
        dismiss();
    }

    /**
     * Called by the adapter for each row after the badge is hidden. Only the favorite entry shows
     * the badge, and only until it is viewed. position indexes this popup's titleIds, which must
     * line up with the adapter's arrays.
     */
    public void updateMenuItem(int position, MoreMenuViewHolder holder)
    {
        // Rows other than favorite return before accountManager is used, so the logged-out list,
        // which has no favorite row, works with a null manager.
        if (this.titleIds[position] != R.string.favorite) {
           return;
        }
        if (this.accountManager.getUserData().settings.isFavoriteViewed())
            return;
        holder.newBadge.setImageResource(R.drawable.more_fragment_new);
        holder.newBadge.setVisibility(View.VISIBLE);
    }

    private void confirmExit(){
        // Built once and handed to either dialog; only the prompt text depends on active
        // transfers.
        ExitRunnable exitRunnable = new ExitRunnable(this);
        if (this.accountManager.hasActiveTransfers())
        {
            DialogHelper.createConfirmDialog(exitRunnable, this.context.getString(R.string.confirm_title),
                                                this.context.getString(R.string.setting_exit_prompt_with_transfer),
                                                this.context.getString(R.string.setting_exit_confirm), this.context).show();
        }else{
            DialogHelper.createConfirmDialog(exitRunnable, this.context.getString(R.string.confirm_title),
                                                this.context.getString(R.string.setting_exit_prompt),
                                                this.context.getString(R.string.setting_exit_confirm), this.context).show();
        }
    }

    public void refreshUserInfo(){
        // Requires a logged-in user with a profile. The name falls back from nickname to user name
        // to account.
        User user = this.accountManager.getUser();
        String name;
        if (!TextUtils.isEmpty(user.profile.nickName))
            name = user.profile.nickName;
        else if (!TextUtils.isEmpty(user.profile.userName))
            // generated "360U" user names are not shown; the account is used instead
            if (user.profile.userName.startsWith("360U"))
                name = user.account;
            else
                name = user.profile.userName;
        else
            name = user.account;
        // Keeps the part before the last @ when there is text before it, so "abc@def" becomes
        // "abc"; with no @, or an @ at index 0, the name is left whole.
        if (name.lastIndexOf("@") > 0)
            name = name.substring(0, name.lastIndexOf("@"));
          this.userNameView.setText(name);
          updateCapacity(user.profile.usedSize, user.profile.totalSize);
         // The avatar is loaded asynchronously into the header view through the shared Universal
         // Image Loader instance.
         ImageLoader.getInstance().displayImage(user.profile.avatarUrl, this.avatarView);
     }

    private void updateCapacity(long usedSize, long totalSize){    
        // The bar is raised to 3 whenever the used share is below 3 percent: 1 of 100 gives 1.0,
        // which is shown as 3, while 40 of 100 gives 40. The math is in float, so a zero totalSize
        // gives NaN or infinity rather than an exception, and NaN fails this test and casts to 0.
        if (usedSize * 100.0F/totalSize < 3.0F)
            this.capacityProgress.setProgress(3);
        else
            this.capacityProgress.setProgress((int)(usedSize * 100.0F/totalSize));
            // The else covers only the setProgress call, so this line runs on both branches; the
            // string takes used, total and rounded total sizes as its three arguments.
            this.capacityText.setText(this.context.getString(R.string.setting_total_size,FileUtils.formatSize(usedSize)
                                                                            , FileUtils.formatSize(totalSize)
                                                                            , FileUtils.formatSizeRounded(totalSize)));
    }

    private void updateAutoBackupIcon(){
        // Slot 0 is the auto-backup row only in the logged-in list, which is the only path in
        // showMenu that calls this.
        if (this.accountManager.getUserData().settings.isAutoBackupEnabled())
            this.iconIds[0]=R.drawable.more_auto_backup_on;
        else
            this.iconIds[0]=R.drawable.more_auto_backup;

        // The null check lets this run before any adapter exists; the new icon then appears when
        // the grid first binds.
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by reference with menuAdapter, so in-place writes such as slot 0 reach the grid; null
     * after dismiss.
     */
    private int[] iconIds;
    private LinearLayout container;
    private TextView capacityText;
    private GridView menuGrid;
    private ImageView avatarView;
    private View anchorView;
    /**
     * Also dismissed and cleared by MoreMenuDismissRunnable through the animation listener.
     */
    public PopupWindow popupWindow;
    private ProgressBar capacityProgress;
    private FrameLayout frame;
    private int[] titleIds;
    /**
     * When an animation it is attached to ends, it closes this popup through
     * MoreMenuDismissRunnable.
     */
    AnimationListenerAdapter animationListener = new  MoreMenuAnimationListener(this);
    public static TextView titleView;
    private MoreMenuAdapter menuAdapter;
    private TextWithDrawable statusView;
    private TextView userNameView;
    private ActionListener transferManager;
    private View userInfoView;
    /**
     * ExitRunnable reads this for the logout call and to finish the activity.
     */
    Context context;
    /**
     * May be null; showMenu then builds the logged-out menu.
     */
    private CoreManager accountManager;

}
