/*
 * Stores one user's settings in a private SharedPreferences file picked in the constructor, and
 * exposes them through generic string and int accessors plus typed getters and setters over fixed
 * keys. Each write opens its own editor and commits it synchronously, so a setter returns after
 * the value is saved. Photo and video backup are kept as two flags and merged into one bitmask on
 * read, and clearSession drops session values in a single commit. The download folder is derived
 * from the root folder passed in, with a guest folder as the fallback.
 */
package com.qihoo.yunpan.core.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.constants.NetConstants;

import java.io.File;

/**
 * A user's settings (CoreManager.getUserData().settings), kept in the SharedPreferences file
 * "user_<qid>" ("user_guest" while logged out).
 */
public class PrefsHelper {
    /**
     * Keys in the preferences file; renaming one loses the values already saved under the old
     * name.
     */
    private static final String LAST_TAB = "last_tab";
    private static final String SORT_TYPE = "sort_type";
    private static final String SYNC_TIME = "sync_time";
    private static final String PHOTO_BACKUP = "photo_backup";
    private static final String VIDEO_BACKUP = "video_backup";
    private static final String INDEX = "index";
    private static final String FAVORITE_VIEWED = "favorite_viewed";
    private static final String FAVORITE_STATUS = "favorite_status";
    private static final String FAVORITE_TAB_SEEN = "favorite_tab_seen";
    private static final String FAVORITE_ENTRY_SEEN = "favorite_entry_seen";
    private static final String PHOTO_ONLY = "photo_only";
    private static final String NEW_POINT_SHOWN = "new_point_shown";
    private static final String PLAY_QUALITY = "play_quality";
    private static final String DIRTY = "dirty";
    private static final String INCREASE = "increase";

    private final SharedPreferences prefs;
    /** The user's local root folder; the download folder lies below it. */
    private final String rootDir;

    public PrefsHelper(Context context, String userId, String rootDir) {
        // A null or an empty userId both select "user_guest", so every logged-out session shares
        // one file.
        this.prefs = context.getSharedPreferences("user_" + (userId == null || userId.length() == 0 ? "guest" : userId),
                Context.MODE_PRIVATE);
        this.rootDir = rootDir;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // commit() writes to disk before returning; its boolean result is not checked.
        prefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * Private, so boolean keys are reached only through the typed methods below.
     */
    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getLastTab() {
        return getInt(LAST_TAB, 0);
    }

    public void setLastTab(int tab) {
        putInt(LAST_TAB, tab);
    }

    /** 0 by time, 1 by name. */
    public int getSortType() {
        return getInt(SORT_TYPE, 0);
    }

    public void setSortType(int type) {
        putInt(SORT_TYPE, type);
    }

    public void setSyncTime(long time) {
        // Stored as a long, so it has to be read with getLong; getInt on this key would throw
        // ClassCastException.
        prefs.edit().putLong(SYNC_TIME, time).commit();
    }

    public void setPhotoBackup(boolean on) {
        putBoolean(PHOTO_BACKUP, on);
    }

    public void setVideoBackup(boolean on) {
        putBoolean(VIDEO_BACKUP, on);
    }

    public boolean isAutoBackupEnabled() {
        return getBoolean(PHOTO_BACKUP, false) || getBoolean(VIDEO_BACKUP, false);
    }

    /** 0 off, 1 photos, 2 videos, 3 photos and videos. */
    public int getAutoBackupType() {
        // Photo sets bit 1 and video sets bit 2, e.g. photo on and video off gives 1, and both on
        // gives 1|2 = 3.
        return (getBoolean(PHOTO_BACKUP, false) ? 1 : 0) | (getBoolean(VIDEO_BACKUP, false) ? 2 : 0);
    }

    /**
     * Forgets what belongs to the running session (the sync time, and with all the new-upload
     * counter too).
     */
    public void clearSession(boolean all) {
        // Both removals share one editor, so they are committed together.
        SharedPreferences.Editor e = prefs.edit().remove(SYNC_TIME);
        if (all) {
            e.remove(INCREASE);
        }
        e.commit();
    }

    public void setIndex(int index) {
        putInt(INDEX, index);
    }

    public void markFavoriteViewed() {
        putBoolean(FAVORITE_VIEWED, true);
    }

    public boolean isFavoriteViewed() {
        return getBoolean(FAVORITE_VIEWED, false);
    }

    /** 1 when the favourites entry is offered in the menu (the default), 0 otherwise. */
    public int getFavoriteStatus() {
        // Returns 1 until a value has been stored.
        return getInt(FAVORITE_STATUS, 1);
    }

    public void markFavoriteTabSeen() {
        putBoolean(FAVORITE_TAB_SEEN, true);
    }

    public void markFavoriteEntrySeen() {
        putBoolean(FAVORITE_ENTRY_SEEN, true);
    }

    public boolean isFavoriteEntrySeen() {
        return getBoolean(FAVORITE_ENTRY_SEEN, false);
    }

    /** Whether the upload screen offers photos only (no videos). */
    public boolean isPhotoOnly() {
        return getBoolean(PHOTO_ONLY, false);
    }

    public boolean isNewPointShown() {
        return getBoolean(NEW_POINT_SHOWN, false);
    }

    /** Quality of online video play: 0 original, 1 normal. */
    public int getPlayQuality() {
        return getInt(PLAY_QUALITY, 0);
    }

    public void setPlayQuality(int quality) {
        putInt(PLAY_QUALITY, quality);
    }

    /** Marks the favourites as changed, so the favourite lists reload. */
    public void setDirty(boolean dirty) {
        putBoolean(DIRTY, dirty);
    }

    public File getDownloadDir() {
        // Without a root folder, APP_DIR/guest is used; DOWNLOAD_DIR is joined by plain string
        // concatenation, so no separator is added between the two.
        String root = rootDir != null ? rootDir : new File(AppConfig.APP_DIR, "guest").getPath();
        return new File(root + NetConstants.DOWNLOAD_DIR);
    }
}
