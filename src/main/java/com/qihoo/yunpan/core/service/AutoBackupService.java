/*
 * Runs photo backup as a started, unbound service. Each start command triggers a forced pass, and
 * each change under external images (child URIs included) triggers an unforced one. A pass runs
 * only while CoreManager has a logged-in user, and it uses that user's auto backup type. The
 * observer registered in onCreate is unregistered in onDestroy.
 */
package com.qihoo.yunpan.core.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.helper.AutoBackupHelper;

/**
 * Automatic photo backup in the background: at each start and whenever the media store changes,
 * AutoBackupHelper queues the new photos (and videos) of the chosen albums while backup is on.
 */
public class AutoBackupService extends Service {
    private ContentObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler binds to the looper of the thread running onCreate, so onChange is delivered
        // on that thread.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                backup(false);
            }
        };
        try {
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (RuntimeException e) {
            // A null observer marks a failed registration, so onDestroy skips unregistering.
            observer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        backup(true);
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void backup(boolean force) {
        CoreManager core = CoreManager.getInstance();
        if (core != null && core.isLoggedIn()) {
            AutoBackupHelper.start(this, core, force, core.getUserData().settings.getAutoBackupType());
        }
    }
}
