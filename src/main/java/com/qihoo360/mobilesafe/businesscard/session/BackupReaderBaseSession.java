package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;

import java.util.Observable;

/**
 * Base class of backup read sessions: reads one kind of data (contacts, SMS) and packs it into a
 * file.
 * Each setState notifies the observers with int[]{read, total}.
 */
public abstract class BackupReaderBaseSession extends Observable {

    private static int sNextSessionId = 100;

    private final Context context;
    private final int sessionId;
    private volatile boolean cancelled;

    protected int mCount;
    protected int mTotalCount;

    // bucketId and remoteTid are the caller's data type and remote task id; unused for local reads
    public BackupReaderBaseSession(Context context, int bucketId, String remoteTid) {
        this.context = context;
        synchronized (BackupReaderBaseSession.class) {
            this.sessionId = sNextSessionId++;
        }
    }

    public Context getContext() {
        return context;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getCount() {
        return mCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int total) {
        mTotalCount = total;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * State 3 is reading; every call passes the progress to the observers
     */
    public void setState(int state) {
        setChanged();
        notifyObservers(new int[] { mCount, mTotalCount });
    }

    /**
     * Reads and packs the data; null on failure or cancel
     */
    public abstract BackupVo load();

    /**
     * Counts the total again
     */
    public abstract boolean refresh();
}
