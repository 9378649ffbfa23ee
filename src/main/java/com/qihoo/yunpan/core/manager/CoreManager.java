/*
 * Keeps one process-wide hub that owns the logged-in user, that user's database, settings and
 * session, and the managers the screens reach through its getters. Building the hub reads the
 * saved user as JSON from the shared preferences and then opens the per-user resources. setUser
 * and clearUser stop transfers, save the change and reopen those resources, so a session or
 * database fetched before a switch belongs to the previous user. exit marks the hub released, and
 * the next getInstance builds a fresh one from the stored application context. Errors passed to
 * reportError become account events, and an expired token adds a second event.
 */
package com.qihoo.yunpan.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.CloudDatabase;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.PrefsHelper;
import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpan.core.error.ErrorCodes;
import com.qihoo.yunpan.favorite.FavoriteManager;
import com.qihoo.yunpan.phone.activity.AppContext;
import com.qihoo.yunpan.phone.activity.LockActivity;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpanplayer.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's hub: holds the logged-in user (kept across restarts in the "yunpan_app" preferences),
 * the user's database and settings, and hands out every manager.
 */
public class CoreManager {
    /**
     * Preferences key under which saveUser writes the user JSON and loadUser reads it back.
     */
    private static final String KEY_USER = "user";
    /**
     * instance and appContext are guarded by the class lock in init and getInstance. appContext is
     * kept so that a released hub can be rebuilt without another init call.
     */
    private static CoreManager instance;
    private static Context appContext;

    private final Context context;
    private final TaskDispatcher dispatcher;
    private User user;
    /**
     * Set only by exit. After that, getInstance and init replace this hub with a new one.
     */
    private boolean released = false;

    /** The current user's database (the guest database while logged out). */
    public CloudDatabase userDatabase;
    /**
     * Final, but openUser replaces its settings field on every call, so holders of this UserData
     * see the current user's settings without fetching it again.
     */
    private final UserData userData = new UserData();
    /**
     * Replaced by a new object on each openUser; unlike userData, an old reference keeps the
     * previous user's values.
     */
    private AppContext session;

    /**
     * Four separate listener hubs. Each gets a worker thread only if start() is called on it,
     * while notifyListeners works without one.
     */
    private final BaseManager messageCenter = new BaseManager("messages");
    private final BaseManager accountObserver = new BaseManager("account");
    private final BaseManager syncObserver = new BaseManager("sync");
    private final BaseManager activityObserver = new BaseManager("activity");
    private final TransferManager transferManager;
    private final FileManager fileManager;
    private final UserManager userManager;
    private final LocalMediaManager localMediaManager;
    private final CacheManager cacheManager;
    private final FileOpener fileOpener;
    private final UpdateChecker updateChecker;
    private final ErrorHelper errorHelper;
    /**
     * These are built by field initialisers, which run before the constructor body, so openUser
     * can already write into storageInfo, storage and driveManager.
     */
    private final LockManager lockManager = new LockManager();
    private final NodeManager nodeManager = new NodeManager();
    private final DriveManager driveManager = new DriveManager();
    private final AccountManager accountManager = new AccountManager();
    private final StorageInfo storageInfo = new StorageInfo();
    private final Storage storage = new Storage();
    private final ShareChannel shareChannel = new ShareChannel();
    private final AlbumManager albumManager = new AlbumManager();
    private final PhotoManager photoManager = new PhotoManager();
    private final BackupManager backupManager = new BackupManager();

    /**
     * Only one thread at a time can build or swap the hub.
     */
    public static synchronized void init(Context context) {
        // Falls back to the given context when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new Application (a new process) gets a new hub.
        if (instance == null || instance.released || instance.context != appContext) {
            // Reached on the first call, after exit, or when the application context differs from
            // the hub's; otherwise init keeps the existing hub and does nothing.
            CloudClient.init(appContext);
            instance = new CoreManager(appContext);
        }
    }

    /** Null before init(); a manager released by exit() is built anew. */
    public static synchronized CoreManager getInstance() {
        // Rebuilds from the stored appContext but, unlike init, without calling CloudClient.init
        // again.
        if (instance != null && instance.released) {
            instance = new CoreManager(appContext);
        }
        // Null until init has run once.
        return instance;
    }

    /**
     * Static, so it works without a hub, but it reads appContext, which only init sets.
     */
    public static boolean isWifiConnected() {
        return NetworkMonitor.isWifiConnected(appContext);
    }

    /**
     * The managers are built before loadUser and openUser because openUser hands fileManager to
     * the session and may start transferManager.
     */
    private CoreManager(Context context) {
        this.context = context;
        this.dispatcher = new TaskDispatcher(this);
        this.errorHelper = new ErrorHelper(context);
        this.transferManager = new TransferManager(this);
        this.fileManager = new FileManager(this);
        this.userManager = new UserManager(this);
        this.localMediaManager = new LocalMediaManager(this);
        this.cacheManager = new CacheManager(this);
        this.fileOpener = new FileOpener(this);
        this.updateChecker = new UpdateChecker(this);
        // A restored user counts as present even without a token; isLoggedIn also requires a
        // token.
        this.user = loadUser();
        openUser();
    }

    // ---- user and session ----

    private User loadUser() {
        // A missing key means there is no saved user, for example after clearUser removed it.
        String json = prefs().getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            // optString without a fallback returns an empty string for a missing key, which is why
            // the qid check below catches a record with no qid.
            User u = new User(o.optString("account"), o.optString("qid"), o.optString("q"), o.optString("t"));
            // The token and profile strings fall back to null, so absent values stay null rather
            // than empty.
            u.token = o.optString("token", null);
            u.profile.nickName = o.optString("nickName", null);
            u.profile.userName = o.optString("userName", null);
            u.profile.avatarUrl = o.optString("avatarUrl", null);
            // Sizes that are missing read as 0.
            u.profile.usedSize = o.optLong("usedSize");
            u.profile.totalSize = o.optLong("totalSize");
            // A record without a qid is discarded as if no user had been saved.
            return TextUtils.isEmpty(u.authInfo.qid) ? null : u;
        } catch (JSONException e) {
            // Unparseable JSON also counts as no user; the broken entry stays in the preferences
            // until saveUser overwrites or removes it.
            return null;
        }
    }

    /** Writes the user (or its absence) to the app preferences. */
    void saveUser() {
        // Removing the key makes the next loadUser return null.
        if (user == null) {
            prefs().edit().remove(KEY_USER).commit();
            return;
        }
        try {
            // These key names must match the ones loadUser reads; q and t carry the two auth
            // cookie values.
            JSONObject o = new JSONObject();
            o.put("account", user.account);
            o.put("qid", user.authInfo.qid);
            o.put("q", user.authInfo.cookieQ);
            o.put("t", user.authInfo.cookieT);
            // Putting a null value removes the key from the JSONObject, so a null token or profile
            // string is left out and reads back as null.
            o.put("token", user.token);
            o.put("nickName", user.profile.nickName);
            o.put("userName", user.profile.userName);
            o.put("avatarUrl", user.profile.avatarUrl);
            o.put("usedSize", user.profile.usedSize);
            o.put("totalSize", user.profile.totalSize);
            // commit writes synchronously on the calling thread before returning.
            prefs().edit().putString(KEY_USER, o.toString()).commit();
        } catch (JSONException e) {
            // not reached: all values are plain
        }
    }

    private SharedPreferences prefs() {
        // One private preferences file shared by all users, with a single user key, so only one
        // saved user exists at a time.
        return context.getSharedPreferences(CloudClient.PREFS, Context.MODE_PRIVATE);
    }

    /** Opens the current user's database, settings and folders (the guest ones while logged out). */
    private void openUser() {
        // While logged out, qid is null and every per-user resource below uses the guest name.
        String qid = user != null ? user.authInfo.qid : null;
        // For example, qid "123" gives APP_DIR/123, and no user gives APP_DIR/guest.
        String rootDir = new File(AppConfig.APP_DIR, qid != null ? qid : "guest").getPath();
        if (user != null) {
            user.rootDir = rootDir;
        }
        // The previous helper is closed here, so a SQLiteDatabase obtained from getDatabase before
        // the switch is no longer open.
        if (userDatabase != null) {
            userDatabase.close();
        }
        // CloudDatabase itself turns a null qid into the guest file.
        userDatabase = new CloudDatabase(context, qid);
        userData.settings = new PrefsHelper(context, qid, rootDir);
        storageInfo.rootPath = rootDir;
        // This folder is the same for every user; it is not per user.
        storage.thumbDir = new File(context.getCacheDir(), "thumb");
        // Null while logged out.
        driveManager.config.account = user;

        session = new AppContext();
        session.user = user;
        session.cloudManager = userDatabase;
        // cacheDir and externalDir both point at the user's root folder computed above.
        session.cacheDir = new File(rootDir);
        session.filesDir = context.getFilesDir();
        session.externalDir = new File(rootDir);
        session.tempDir = new File(context.getCacheDir(), "temp");
        session.resources = context.getResources();
        session.contentResolver = context.getContentResolver();
        // Per-user preferences named "user_<qid>", or "user_guest" while logged out.
        session.preferences = context.getSharedPreferences("user_" + (qid != null ? qid : "guest"), Context.MODE_PRIVATE);
        session.networkHolder.fileManager = fileManager;
        // Transfers start only when a user is present; setUser and clearUser stop them before
        // calling openUser.
        if (user != null) {
            transferManager.start();
        }
    }

    public Context getContext() {
        return context;
    }

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens the current user's file, creating it on first use. Calling
        // again after a user switch returns the new user's database.
        return userDatabase.getStore();
    }

    public TaskDispatcher getDispatcher() {
        return dispatcher;
    }

    public boolean isLoggedIn() {
        // Both a user and a non-empty token are needed.
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public boolean isReleased() {
        return released;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User newUser) {
        // The order is: stop transfers, swap the user, save, then reopen; openUser restarts
        // transfers when newUser is not null.
        transferManager.stop();
        this.user = newUser;
        saveUser();
        openUser();
        // Runs after the reopen, once transferManager belongs to the new user's state.
        transferManager.notifyCounts();
    }

    public void clearUser() {
        // When already logged out, nothing is stopped, saved or reopened.
        if (user == null) {
            return;
        }
        transferManager.stop();
        this.user = null;
        saveUser();
        openUser();
    }

    /**
     * Ends the session: the server forgets the token, the user is cleared and, with relaunch, the
     * main screen is started again in its logged-out state.
     */
    public void logout(Context from, boolean relaunch) {
        // The old user is captured before clearUser sets the field to null, so the server call
        // still has its credentials.
        final User old = user;
        clearUser();
        if (old != null) {
            // The server call runs on its own thread after the local state is already cleared, and
            // any exception it throws is ignored.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserApi.logout(old);
                    } catch (Exception e) {
                        // the session ends locally anyway
                    }
                }
            }, "logout").start();
        }
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP brings an existing main
        // screen forward and closes the screens above it.
        if (relaunch && from != null) {
            Intent intent = new Intent(from, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }

    /**
     * Leaves the app: transfers stop (their queue stays), the worker threads end and, with
     * closeAll, every open screen is asked to finish.
     */
    public void exit(Activity activity, boolean closeAll) {
        // The database and the listener hubs are left open here; setting released makes the next
        // getInstance replace this hub.
        transferManager.stop();
        released = true;
        if (closeAll && activity != null) {
            // Sent through the given activity; with a null activity no broadcast goes out.
            activity.sendBroadcast(new Intent("yunpan.finish"));
        }
    }

    /** Whether a local file has been uploaded completely. */
    public boolean isCompleted(String filePath) {
        return transferManager.isUploaded(filePath);
    }

    public boolean hasActiveTransfers() {
        return transferManager.hasActiveTransfers();
    }

    // ---- getters ----

    public UserData getUserData() {
        return userData;
    }

    public AppContext getSession() {
        return session;
    }

    public BaseManager getMessageCenter() {
        return messageCenter;
    }

    public BaseManager getAccountObserver() {
        return accountObserver;
    }

    public BaseManager getSyncObserver() {
        return syncObserver;
    }

    public BaseManager getActivityObserver() {
        return activityObserver;
    }

    public TransferManager getTransferManager() {
        return transferManager;
    }

    /**
     * The download, upload and task getters all return the same TransferManager as
     * getTransferManager.
     */
    public TransferManager getDownloadManager() {
        return transferManager;
    }

    public TransferManager getUploadManager() {
        return transferManager;
    }

    public TransferManager getTaskManager() {
        return transferManager;
    }

    public TransferManager.Queue uploadTasks() {
        return transferManager.uploads;
    }

    public TransferManager.Queue downloadTasks() {
        return transferManager.downloads;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    /** Shared groups are file operations of the file manager. */
    public FileManager getGroupManager() {
        return fileManager;
    }

    public PhotoManager getPhotoManager() {
        return photoManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public LocalMediaManager getLocalMediaManager() {
        return localMediaManager;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public FileOpener getFileOpener() {
        return fileOpener;
    }

    public FavoriteManager getFavoriteManager() {
        // All three favourite getters return the shared FavoriteManager singleton rather than an
        // object owned by this hub.
        return FavoriteManager.getInstance();
    }

    public FavoriteManager getTextFavoriteManager() {
        return FavoriteManager.getInstance();
    }

    public FavoriteManager getTextShareManager() {
        return FavoriteManager.getInstance();
    }

    public ShareChannel getWeixinManager() {
        // getWeixinManager and getSocialShare return the same ShareChannel.
        return shareChannel;
    }

    public ShareChannel getSocialShare() {
        return shareChannel;
    }

    public LockManager getLockManager() {
        return lockManager;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public ErrorHelper getErrorHelper() {
        return errorHelper;
    }

    public NodeManager getNodeManager() {
        return nodeManager;
    }

    public DriveManager getDriveManager() {
        return driveManager;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public StorageInfo getStorageInfo() {
        return storageInfo;
    }

    public Storage getStorage() {
        return storage;
    }

    public AlbumManager albumManager() {
        return albumManager;
    }

    public BackupManager backupManager() {
        return backupManager;
    }

    // ---- small holders handed out by the getters ----

    public static class UserData {
        /**
         * Replaced by each openUser.
         */
        public PrefsHelper settings;
    }

    public static class DriveConfig {
        /** The logged-in user; its token signs thumbnail URLs and cache keys. */
        public User account;
    }

    public static class DriveManager {
        public final DriveConfig config = new DriveConfig();
    }

    /** What the cloud tab shows: the chosen category (1 images, 2 documents, 3 music, 4 video, 5 other). */
    public static class AccountState {
        /**
         * Starts on category 1, images.
         */
        private int category = 1;
        private boolean albums = false;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public boolean hasAlbums() {
            return albums;
        }

        public void setHasAlbums(boolean albums) {
            this.albums = albums;
        }
    }

    public static class AccountManager {
        public final AccountState account = new AccountState();
    }

    public static class StorageInfo {
        /** Local mirror root of the user's cloud tree. */
        public String rootPath;
    }

    public static class Storage {
        public File thumbDir;
    }

    /** Builds "/a/b" paths of cloud nodes from the cached tree. */
    public class NodeManager {
        /** The node's ancestors from the top folder down, then the node itself. */
        public ArrayList<FileItem> getPathNodes(FileItem node) {
            // A new FileUtils is built on the current user's database at each call, so the path
            // follows user switches.
            return new FileUtils(getDatabase()).buildPath(node);
        }
    }

    /**
     * WeChat sharing without its SDK: offered only while the WeChat app is installed; a share is a
     * send intent to that app (text and link, with the thumbnail as an image for the timeline).
     */
    public static class ShareChannel {
        /**
         * Package name used both for the installed check and as the target of the share intent.
         */
        static final String WEIXIN = "com.tencent.mm";

        public boolean isAvailable() {
            try {
                // A NameNotFoundException from this lookup means the app is not installed.
                getInstance().getContext().getPackageManager().getPackageInfo(WEIXIN, 0);
                return true;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public boolean isTimelineSupported() {
            return isAvailable();
        }

        public boolean sendText(String url, String text, boolean timeline) {
            // An empty title means the description alone is sent.
            return share(null, url, "", text, timeline);
        }

        public boolean share(android.graphics.Bitmap thumb, String link, String title, String description, boolean timeline) {
            if (!isAvailable()) {
                return false;
            }
            Context context = getInstance().getContext();
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIXIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            // A Moments post shows its title only (the description when it has none).
            String text = TextUtils.isEmpty(title) ? description : timeline ? title : title + " " + description;
            // Worked example with title "A", description "B" and link L: a timeline share sends "A
            // L", other shares send "A B L", and an empty title gives "B L" in both cases.
            intent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
            // Only timeline shares attach the thumbnail; other shares stay plain text.
            if (timeline && thumb != null) {
                // Every share overwrites the same cache file.
                File file = new File(context.getCacheDir(), "share_thumb.png");
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    thumb.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    // A failed write cancels the whole share instead of sending text only.
                    return false;
                }
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file));
            }
            // Starting an activity from the application context relies on the NEW_TASK flag added
            // above.
            context.startActivity(intent);
            return true;
        }
    }

    /** The photo timeline (category 1, newest first) as last loaded, for the gallery. */
    public class PhotoManager {
        /**
         * volatile so that the reference swap in onSuccess is seen by other threads. Each load
         * builds and publishes a new list instead of changing the old one.
         */
        private volatile ArrayList<FileItem> photos = new ArrayList<FileItem>();

        /** Loads count photos from offset; refresh replaces the kept list, else the page is appended. */
        public void load(String offset, String count, final boolean refresh, final com.qihoo.yunpan.core.update.ResultCallback cb) {
            // offset and count arrive as strings, and a non-numeric value throws
            // NumberFormatException here, before any request is made.
            fileManager.listCategory("1", Integer.parseInt(offset), Integer.parseInt(count),
                    new com.qihoo.yunpan.core.update.ResultCallback() {
                        @Override
                        public Object onSuccess(Object data) {
                            ArrayList<FileItem> page = (ArrayList<FileItem>) data;
                            // For example, with 20 kept photos and a page of 20, refresh false
                            // gives 40 and refresh true gives only the 20 new ones.
                            ArrayList<FileItem> next = refresh ? new ArrayList<FileItem>() : new ArrayList<FileItem>(photos);
                            next.addAll(page);
                            photos = next;
                            // The callback receives the whole kept list, not just the new page.
                            return cb == null ? null : cb.onSuccess(next);
                        }

                        @Override
                        public Object onFailure(Object error) {
                            return cb == null ? null : cb.onFailure(error);
                        }
                    });
        }
    }

    /** The automatic backup's upload queue (transfer_subtype 3). */
    public class AlbumManager {
        public TransferManager.Queue uploadQueue() {
            // The backup queue lives in the same TransferManager that holds the upload and
            // download queues.
            return transferManager.backups;
        }
    }

    public class BackupManager {
        /** Stops the automatic backup and drops its waiting uploads. */
        public void stopAll() {
            transferManager.backups.clearQueue();
        }
    }

    public class LockManager {
        /** Shows the PIN screen when a PIN is set and the app is locked. */
        public void checkLock(Activity activity) {
            // Both a saved PIN and the locked flag are needed before the PIN screen opens.
            if (LockPasswordUtils.hasPassword() && LockActivity.locked.get()) {
                activity.startActivity(new Intent(activity, LockActivity.ScreenLockInputPassActivity.class));
            }
        }
    }

    /** Turns a server error into the text shown to the user. */
    public static class ErrorHelper {
        private final Context context;

        ErrorHelper(Context context) {
            this.context = context;
        }

        public String getErrorMessage(String code, String message) {
            // A non-empty server message wins. Otherwise the network_disabled text gets the code
            // appended, so code "2009" with no message gives that text followed by " (2009)".
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
            return context.getString(R.string.network_disabled) + " (" + code + ")";
        }
    }

    /** Sends the app-wide events of a NetResult: a stale token logs the user out. */
    public void reportError(com.qihoo.yunpan.core.update.NetResult error) {
        // Every reported error goes to the account listeners under this code, with the result as
        // its argument.
        accountObserver.notifyListeners(65994753, error);
        // For a result whose error is null only the first event goes out; a TOKEN_EXPIRED code
        // adds a second event with no arguments.
        if (error.error != null && error.error.code == ErrorCodes.TOKEN_EXPIRED) {
            accountObserver.notifyListeners(66256898);
        }
    }
}
