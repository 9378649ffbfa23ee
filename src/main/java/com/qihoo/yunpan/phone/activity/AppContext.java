/*
 * Holds application-wide handles (directories, resources, preferences, database, user and task
 * manager) together with a NetworkHolder, and also serves as a Cancellable whose flag gates the
 * logged-in check. cancel marks the context released and cancels the file manager. release clears
 * the handles, releases the file manager and drops both network references. isLoggedIn needs both
 * a user and an uncancelled context.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.CloudDatabase;
import com.qihoo.yunpan.core.update.Cancellable;
import com.qihoo.yunpan.core.update.TaskManager;

import java.io.File;

public class AppContext
        implements Cancellable
{
    public AppContext()
    {   this.networkHolder = new NetworkHolder(this);
        this.released = false;
    }

    @Override
    public void release()
    {
        this.cloudManager = null;
        this.user = null;
        this.taskManager = null;
        this.cacheDir = null;
        this.filesDir = null;
        this.externalDir = null;
        this.tempDir = null;
        this.resources = null;
        this.preferences = null;
        this.contentResolver = null;
        // After this, isLoggedIn returns false because user is already null, whatever the released
        // flag holds.
        this.networkHolder.fileManager.release();
        this.networkHolder.fileManager = null;
        this.networkHolder.networkMonitor = null;
    }

    public boolean isLoggedIn()
    {
      return (this.user != null) && (!this.released);
    }

    @Override
    public void cancel()
    {
      this.released = true;
      this.networkHolder.fileManager.cancel();
    }

    @Override
    public boolean isCancelled()
    {
      return this.released;
    }

    public TaskManager taskManager;
    public File cacheDir;
    public File filesDir;
    public File externalDir;
    public File tempDir;
    public Resources resources;
    public CloudDatabase cloudManager;
    public SharedPreferences preferences;
    public ContentResolver contentResolver;
    public User user;
    public NetworkHolder networkHolder;
    /**
     * Set to true only by cancel; nothing in this class sets it back to false.
     */
    private boolean released;
}
