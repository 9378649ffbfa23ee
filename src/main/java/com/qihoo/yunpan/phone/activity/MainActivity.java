/*
 * Runs the main screen, a two-tab pager: index 0 is a local video list, and index 1 is a cloud
 * album fragment when logged in or a login/registration fragment otherwise. onCreate registers
 * this activity with CoreManager observers, most of them only when logged in, then builds the
 * view, pager, fragments and tab bar, in that order, and may start photo auto-backup. onDestroy
 * removes the same registrations. Numeric action codes arrive through actionPerformed, which
 * routes them by their upper 16 bits to the shared dispatcher, the transfer handlers, the current
 * tab's fragment or handleAction. currentTab is restored from settings, kept in range by
 * initFragments, and written back on tab change and after login.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.vplayer.Globals;
import com.qihoo.vplayer.Util;
import com.qihoo.yunpan.core.beans.TransferItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.display.DisplayUtil;
import com.qihoo.yunpan.core.error.ErrorCodes;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ManagerLocks;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.ActivityObserver;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.UpdateManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.fragment.ActionDispatcher;
import com.qihoo.yunpan.phone.fragment.CloudAlbumFragment;
import com.qihoo.yunpan.phone.fragment.FileListFragment;
import com.qihoo.yunpan.phone.fragment.LocalVideoListFragment;
import com.qihoo.yunpan.phone.fragment.LoginAndRegFragment;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.helper.AutoBackupHelper;
import com.qihoo.yunpan.phone.listener.TabSelectListener;
import com.qihoo.yunpan.phone.widget.CategoryTabBar;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.phone.widget.biz.InfoBarView;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

public class MainActivity extends ActivityBase implements View.OnClickListener, ActionListener, TabSelectListener {

    private static final String TAG = "MainActivity";
    /**
     * Key passed to Logger.info for this screen's log lines.
     */
    public static final String MAIN_KEY ="main";

    private UpdateManager syncController;
    /**
     * Time in milliseconds when syncIfStale last started an update check; 0 means no check has run
     * in this instance, which forces the first one.
     */
    private long lastSyncTime = 0;
    /**
     * Index into fragments and the tab arrays, so it must stay 0 or 1.
     */
    int currentTab = 0;
    /**
     * Read in onCreate: while false, a logged-in start stamps the current time as the sync time.
     */
    private boolean timeRecorded = false;
    MainView mainView;
    /**
     * Static, so it is shared by every instance: set true in onCreate and false in onDestroy.
     */
    public static boolean isAlive = false;
    private ArrayList<MainFragmentBase> fragments;
    private MainPagerAdapter pagerAdapter;

    View rightSort;
    private ImageView sortIcon;
    private View rightZone;
    private ImageView moreMenuIcon;
    CategoryTabBar tabBar;

    private MoreMenuPopup moreMenu;
    private SortMenu sortMenu;


    CoreManager appManager;
    private Handler handler;

    /**
     * The three tab arrays are parallel, one entry per tab, and their length of two matches the
     * two fragments built in initFragments.
     */
    private int[] tabIds = { R.id.tab0, R.id.tab1 };
    private int[] tabLayoutIds = { R.id.layout0, R.id.layout1 };
    private int[] tabTitleIds = { R.string.local_video, R.string.network_video };
    private final ResultCallback sessionListener = new MainActivityIndexCallback(this);

    /**
     * Copies the caller's intent so retargeting it to MainActivity leaves the original untouched,
     * then starts the activity with the forward transition.
     */
    public static final void launch(final Context context, final Intent intent) {
        Intent intent0 = new Intent(intent);
        intent0.setClass(context, MainActivity.class);
        context.startActivity(intent0);
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isAlive = true;
        Logger.info(MAIN_KEY, "Creating MainActivity.");
        setTheme(R.style.AppTheme);
        handler = new Handler();

        this.appManager = CoreManager.getInstance();
        // The activity observer is registered whether or not the user is logged in, and onDestroy
        // removes it whenever appManager is non-null.
        this.appManager.getActivityObserver().addListener(this);

        this.syncController = getSyncController();

        if (this.appManager != null && this.appManager.isLoggedIn()) {
            // Subscribes to one message code, which handleAction reads as upload and download
            // counts for the transfer bar.
            this.appManager.getMessageCenter().addListener(this, new int[] {
                    131072016
            });

            this.appManager.getAccountObserver().addListener(this);

            this.appManager.getTransferManager().addListener(this);
            this.appManager.getSyncObserver().addListener(this);

            // The stored tab is clamped because only two tabs exist; for example, a stored 3
            // becomes 0.
            currentTab = appManager.getUserData().settings.getLastTab();

            if (currentTab >= 2) {
                currentTab = 0;
            }
        }

        // mainView must exist before initViews, because each fragment receives it and the pager
        // lives inside it.
        mainView = new MainView(this);
        setContentView(mainView);

        // init fragments and tab pager
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // The adapter both supplies the pages and listens for page changes, so swipes and tab taps
        // go through the same onPageSelected.
        mainView.pager.setAdapter(pagerAdapter);
        mainView.pager.setOnPageChangeListener(pagerAdapter);

        initLayout();
        initViews();
        if (this.appManager != null && this.appManager.isLoggedIn() && !this.timeRecorded) {
            this.appManager.getUserData().settings.setSyncTime(System.currentTimeMillis());
        }

        Logger.flush();
        if (this.appManager != null && this.appManager.isLoggedIn()) {
            // Auto-backup starts only when logged in, connected and enabled in settings, using the
            // stored backup type.
            if (NetworkMonitor.isConnected(this)  && appManager.getUserData().settings.isAutoBackupEnabled()) {
                // 自动备份照片
                AutoBackupHelper.start(this, appManager, true, appManager.getUserData().settings.getAutoBackupType());
            }
        }

        new ActivityObserver().attach(this);
    }

    private void initLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        isAlive = false;

        if (this.appManager != null) {
            this.appManager.getActivityObserver().removeListener(this);
        }

        // These removals mirror the login-only registrations in onCreate; they are skipped once
        // the core manager reports it has been released.
        if (this.appManager != null && this.appManager.isLoggedIn() && !this.appManager.isReleased()) {

            this.appManager.getMessageCenter().removeListener(this);
            this.appManager.getAccountObserver().removeListener(this);
            this.appManager.getTransferManager().removeListener(this);
            this.appManager.getSyncObserver().removeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading and notifying on every resume makes transfer views reflect changes made while
        // this screen was paused.
        if (this.appManager != null && this.appManager.isLoggedIn()) {
            this.appManager.getTransferManager().load();
            this.appManager.getTransferManager().notifyChanged();
        }

        syncIfStale();
    }

    /**
     * Starts an update check at most once per 20 minutes (1,200,000 ms). For example, with the
     * last check at T, a resume at T+19 min does nothing and one at T+21 min checks. lastSyncTime
     * is updated even when the check is skipped because a download is running.
     */
    private void syncIfStale() {
        long now = System.currentTimeMillis();
        if (this.lastSyncTime == 0 || now > this.lastSyncTime + 20 * 1000 * 60) {
            this.lastSyncTime = now;
            this.syncController = getSyncController();
            if (!this.syncController.isDownloading()) {
                this.syncController.startCheck(this.appManager, false, 0);
            }
        }
    }

    /**
     * Sets up the title bar, then the fragments, then the tab bar. The right zone and sort views
     * are used without null checks, so the layout must contain them. The tab bar is built last
     * because it takes the fragment at index 1.
     */
    private final void initViews() {

        TextView titleTextView = (TextView) findViewById(R.id.title);
        if (titleTextView != null) {
            titleTextView.setText(R.string.app_name);
        }

        View leftZone = findViewById(R.id.left_zone);
        if (leftZone != null) {
            leftZone.setOnClickListener(this);
        }
        rightZone = findViewById(R.id.right_zone);
        rightZone.setOnClickListener(this);
        rightZone.setVisibility(View.VISIBLE);
        rightSort = findViewById(R.id.right_sort);
        rightSort.setOnClickListener(this);
        rightSort.setVisibility(View.VISIBLE);
        moreMenuIcon = (ImageView) findViewById(R.id.title_right_img);
        moreMenuIcon.setBackgroundResource(R.drawable.more_menu);
        moreMenuIcon.setVisibility(View.VISIBLE);
        sortIcon = (ImageView) findViewById(R.id.right_sort_img);
        sortIcon.setBackgroundResource(R.drawable.sort_img);
        sortIcon.setVisibility(View.VISIBLE);

        initFragments();

        this.tabBar = new CategoryTabBar(this, this.tabIds, this.tabLayoutIds, this.tabTitleIds, currentTab, fragments
                .get(1));

        this.tabBar.setListener(this);
        mainView.setTitleView(this.tabBar);
        this.tabBar.setSelectedTabIndex(currentTab);
    }

    /**
     * Always builds exactly two fragments, and the second depends on login state at creation time.
     * This is why handleLoginResult relaunches the activity to swap the login fragment for the
     * album.
     */
    private void initFragments() {
        fragments = new ArrayList<MainFragmentBase>();

        LocalVideoListFragment fragment1 = new LocalVideoListFragment();
        fragment1.setMainView(mainView);
        fragments.add(fragment1);

        if (this.appManager != null && this.appManager.isLoggedIn()) {
            CloudAlbumFragment fragment2 = new CloudAlbumFragment();
            fragment2.setMainView(mainView);
            fragments.add(fragment2);
        } else {
            LoginAndRegFragment fragment2 = new LoginAndRegFragment();
            fragment2.setMainView(mainView);
            fragments.add(fragment2);
        }

        // add both fragments to tab pager
        pagerAdapter.setFragments(fragments);
        // Keeps currentTab a valid index before moving the pager to it.
        if (this.currentTab >= fragments.size()) {
            this.currentTab = 0;
        }

        mainView.pager.setCurrentItem(this.currentTab);
    }

    public CategoryTabBar getTabBar() {
        return this.tabBar;
    }

    /**
     * Reselecting the current tab is ignored. Otherwise the adapter is notified, selectTab stores
     * and persists the index, and the pager moves to it.
     */
    @Override
    public void onTabSelected(int selectedTabIndex, int toTabIndex) {

        if (selectedTabIndex == toTabIndex) {
            return;
        }

        pagerAdapter.onPageSelected(selectedTabIndex);
        selectTab(selectedTabIndex);
        mainView.pager.setCurrentItem(this.currentTab);
    }

    /**
     * True for two seconds after a back press that no fragment handled; a second press in that
     * window exits.
     */
    boolean quitPending = false;
    private final Runnable resetQuitTask = new Runnable() {
        @Override
        public void run() {
            quitPending = false;
        }
    };

    @Override
    public void onBackPressed() {
        // The current fragment gets the back action first, and the quit logic runs only if it
        // returns NOT_HANDLED. Trace: a press at t=0 shows the quit toast; a press at t=1.5 s
        // clears the session and exits; a press at t=2.5 s instead finds the flag already reset
        // and shows the toast again.
        if (fragments != null && ManagerLocks.NOT_HANDLED == fragments.get(currentTab).actionPerformed(65929217)) {
            ViewUtils.dismissToast();
            if (!quitPending) {
                quitPending = true;
                handler.postDelayed(resetQuitTask, 2000);
                ViewUtils.showToast(this, R.string.msg_quit);
            } else {
                if (appManager.getUserData().settings != null) {
                    appManager.getUserData().settings.clearSession(true);
                }
                exitApp();
            }
        }
    }

    /**
     * Sends the task to the background, broadcasts the finish intent on phones only, then finishes
     * this activity without a transition animation.
     */
    public void exitApp() {
        moveTaskToBack(true);
        if (!DisplayUtil.isTablet()) {
            sendBroadcast(new Intent("yunpan.finish"));
        }
        finish();
        disableTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fragments != null) {
            switch (requestCode) {
            case 10:
                if (resultCode == 1003) {
                    if (!checkDuplicateLogin()) {
                        handleLoginResult(data);
                    } else {
                        return;
                    }
                }
                break;

            case 12:
                if (resultCode == 1003) {
                    if (!checkDuplicateLogin()) {
                        handleLoginResult(data);
                    } else {
                        return;
                    }
                } else if (resultCode == 1000) {
                    RegAndLoginActivity.launch(this);
                }
                break;
            }

            Fragment fragment = fragments.get(currentTab);
            if (fragment instanceof FileListFragment) {
                ((FileListFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Stores and persists the index, then removes the number badge from tab 1; only when a badge
     * was actually removed is the stored "increase" count reset to 0.
     */
    void selectTab(final int index) {
        Logger.debug("test", "setCurrentTab");
        this.currentTab = index;
        if (this.appManager.getUserData().settings != null) {
            this.appManager.getUserData().settings.setLastTab(this.currentTab);
        }
        if (this.appManager.getUserData().settings != null) {

            boolean ret1 = this.tabBar.removeTabNumDrawable(1);
            if (ret1) {
                this.appManager.getUserData().settings.putInt("increase", 0);
                Logger.info(MAIN_KEY, "clear upload photos pref");
            }
        }
    }

    @Deprecated
    public int increaseCount = 0;

    public boolean isDrawableShown() {
        return this.tabBar.getNumDrawableShown();
    }

    /**
     * Created lazily and then reused, so onCreate, syncIfStale and handleAction all share one
     * instance.
     */
    public UpdateManager getSyncController() {
        if (this.syncController == null) {
            this.syncController = new UpdateManager(this);
        }
        return this.syncController;
    }

    @Override
    public Object actionPerformed(int action, Object... extras) {
        Object res = null;
        // The mask keeps the upper 16 bits, so related codes share a case; for example, 399769602
        // & 0xFFFF0000 = 399769600, which routes to handleTransferAction.
        switch (action & 0xFFFF0000) {
        case 163840000:
            if (action == 163840004) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }

                }, 10 * 1000);
            }
            res = ActionDispatcher.dispatch(mainView, this, this, action, extras);
            break;
        case 399769600:
            res = handleTransferAction(mainView, this, this, this.appManager, action, extras);
            break;

        case 406323200:
            res = dispatchToCurrentFragment(action);
            break;
        default:
            res = handleAction(action, extras);
        }

        return res;
    }

    /**
     * 调用当前的Tab页面Fragment.actionPerformed()
     */
    public Object dispatchToCurrentFragment(int action) {
        MainFragmentBase fragment = fragments.get(currentTab);
        if (fragment != null) {
            return fragment.actionPerformed(action);
        }
        return ManagerLocks.NOT_HANDLED;
    }

    /**
     * Static so that other screens can reuse it with their own view and listener. Unrecognised
     * codes return ManagerLocks.NOT_HANDLED, the value callers treat as not handled.
     */
    public static Object handleTransferAction(MainView mainView, Context context, ActionListener listener,
            CoreManager appCore, int action, Object... extras) {
        Object res = null;
        if (action == 399769601) {
            hideTransferStatus(appCore, mainView);
            res = Boolean.TRUE;
        } else if (action == 399769602 || action == 399769603) {
            // extras[0] must be an Integer, since it is cast and unboxed for TransferActivity.
            TransferActivity.start(context, listener, (Integer) extras[0]);
            res = Boolean.TRUE;
        } else if (action == 399769604) {
            // Clears completed transfers, retries failed ones, then refreshes, so the refresh sees
            // the result of the first two steps.
            appCore.getTransferManager().clearCompleted();
            appCore.getTransferManager().retryFailed();
            appCore.getTransferManager().refresh();
            res = Boolean.TRUE;
        } else {
            res = ManagerLocks.NOT_HANDLED;
        }

        return res;
    }

    /**
     * Handles the remaining codes and returns null for most of them. It returns TRUE after
     * updating the transfer bar, and true when an update is not allowed.
     */
    private Object handleAction(int action, Object... extras) {
        Object res = null;

        switch (action) {
        case 65994753:
            NetResult result = (NetResult) extras[0];
            int resultCode = ErrorCodes.getErrorCode(result);
            // Only error codes 2006 and 2008 lead to a retry of the task; any other code is
            // ignored.
            if (resultCode == 2006 || resultCode == 2008) {
                appManager.getTransferManager().retryTask(result);
            }
            break;
        case 66256898:
            CoreManager.getInstance().logout(this, false);
            break;
        case 131072016:
            // Trace: with no bar, up=2 and down=1 creates the bar and sets its progress; 0 and 0
            // removes it. With a bar present, up=0 and down=3 changes nothing, because the second
            // progress update needs upCount > 0.
            int upCount = (Integer) extras[0];
            int downCount = (Integer) extras[1];
            // The bar shows while transfers are unfinished; its taps come back as 3997696xx.
            if (mainView.transferBar == null && upCount + downCount > 0) {
                mainView.setTransferBar(new InfoBarView(this, this));
                mainView.transferBar.setProgress(downCount, upCount);
            } else if (upCount + downCount == 0) {
                mainView.setTransferBar(null);
            }
            if (upCount > 0 && mainView.transferBar != null) {
                mainView.transferBar.setProgress(downCount, upCount);
            }
            res = Boolean.TRUE;
            break;
        case 137625626:
            Logger.info(MAIN_KEY, "increse count " + (increaseCount = (Integer) extras[0]));
            break;
        case 203161601:
            // extras holds the update item, a show-description flag and an invoke flag. The
            // checking dialog is dismissed first, and the update is handled only when allowed and
            // the invoke flag is 0.
            syncController.dismissCheckingDialog();
            TransferItem ui = (TransferItem) extras[0];
            if (!UpdateManager.isUpdateAllowed(this, ui)) {
                return true;
            }
            boolean showDesc = (Boolean) extras[1];
            int clientInvoke = (Integer) extras[2];
            if (clientInvoke == 0) {
                syncController.handleUpdateInfo(this, ui, showDesc, false);
            }
            break;
        case 203161602:
            syncController.dismissCheckingDialog();
            break;

        }

        return res;
    }

    /**
     * Static so handleTransferAction can use it with any screen's view. It clears completed
     * transfers and removes the bar if one is shown.
     */
    static void hideTransferStatus(CoreManager appCore, MainView mainView) {
        Logger.debug("test", "hideTransferStatusView enter");
        appCore.getTransferManager().clearCompleted();
        if (mainView.transferBar != null) {
            mainView.setTransferBar(null);
        }
    }

    /**
     * Maps 1 to 9 to their number drawables; any other size, such as 0 or 10, returns 0.
     */
    private int getNumberDrawable(int size) {
        int res = 0;
        switch (size) {
        case 1:
            res = R.drawable.num_1;
            break;
        case 2:
            res = R.drawable.num_2;
            break;
        case 3:
            res = R.drawable.num_3;
            break;
        case 4:
            res = R.drawable.num_4;
            break;
        case 5:
            res = R.drawable.num_5;
            break;
        case 6:
            res = R.drawable.num_6;
            break;
        case 7:
            res = R.drawable.num_7;
            break;
        case 8:
            res = R.drawable.num_8;
            break;
        case 9:
            res = R.drawable.num_9;
            break;
        }
        return res;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.right_zone: {
            MoreMenuPopup menu = getMoreMenu();

            if (null == menu) {
                return;
            }

            menu.showMenu();
            menu.getPopupWindow().showAsDropDown(v, -Util.convertDIP2PX(this, 205), 0);
        }
            break;

        case R.id.right_sort: {
            SortMenu menu = getSortMenu();
            if (null == menu) {
                return;
            }
            int sortType;
            if (this.currentTab == 0) {
                sortType = Globals.getLocalVideoSortType(this);
            } else if (CoreManager.getInstance().getUserData().settings != null) {
                sortType = CoreManager.getInstance().getUserData().settings.getSortType();
            } else {
                sortType = 0;
            }
            menu.showMenu(sortType);
            menu.getPopup().showAsDropDown(v, -Util.convertDIP2PX(this, 85), 0);
        }
            break;
        }
    }

    /**
     * Both menus are created on first tap and reused afterwards.
     */
    private MoreMenuPopup getMoreMenu() {
        if (null == moreMenu) {
            moreMenu = new MoreMenuPopup(this, appManager, this);
        }
        return moreMenu;
    }

    private SortMenu getSortMenu() {
        if (null == sortMenu) {
            sortMenu = new SortMenu(this, appManager, this);
        }
        return sortMenu;
    }

    /**
     * 
     * <p>
     * Description: 检查是否重复登陆
     * </p>
     * 
     * @return 返回在重复登陆状况下，是否已登陆成功
     */
    private boolean checkDuplicateLogin() {

        if (CoreManager.getInstance().isLoggedIn()) {
            // 如果登陆成功，则提示不能重复登陆
            ViewUtils.showToast(this, R.string.third_part_login_duplicate);
            return true;
        }

        return false;
    }

    /**
     * 
     * <p>
     * Description: 处理登陆结果，见{@link android.app.Activity#onActivityResult(int, int, Intent)}
     * </p>
     * 
     * @param data {@link android.app.Activity#onActivityResult(int, int, Intent)}
     */
    private void handleLoginResult(final Intent data) {
        if (null != data) {
            User user = data.getParcelableExtra("user");
            if (null != user) {
                CoreManager.getInstance().clearUser();
                CoreManager.getInstance().setUser(user);
            }
        }

        // 记录最后登陆的哪个tab
        if (CoreManager.getInstance().getUserData().settings != null) {
            CoreManager.getInstance().getUserData().settings.setLastTab(this.currentTab);
        }

        this.finish();
        MainActivity.launch(this, data != null ? data : new Intent());
    }

}
