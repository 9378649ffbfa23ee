package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;

import java.util.Observable;

/**
 * 备份读取会话的基类: 读出一类数据(联系人, 短信)并打包成文件。
 * 每次 setState 时通知观察者, 参数为 int[]{已读条数, 总条数}。
 */
public abstract class BackupReaderBaseSession extends Observable {

    private static int sNextSessionId = 100;

    private final Context context;
    private final int sessionId;
    private volatile boolean cancelled;

    protected int mCount;
    protected int mTotalCount;

    // bucketId 与 remoteTid 为调用方的数据类型和远端任务 id, 本地读取不用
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
     * 状态 3 为读取中, 每次都把进度通知给观察者
     */
    public void setState(int state) {
        setChanged();
        notifyObservers(new int[] { mCount, mTotalCount });
    }

    /**
     * 读取并打包数据, 失败或取消时返回 null
     */
    public abstract BackupVo load();

    /**
     * 重新统计总条数
     */
    public abstract boolean refresh();
}
