package com.qihoo.yunpan.phone.helper.adapter;

import com.qihoo.yunpan.core.beans.task.AlbumItem;

/**
 * One row of the transfer list: an upload or download task and what its status code means.
 * Codes are those of the transfer table: 0 waiting, 1 running, 1000 paused, 1010 waiting for a
 * network, 4444 failed, 10000 finished.
 */
public class TransferItem {
    public final AlbumItem task;

    public TransferItem(AlbumItem task) {
        this.task = task;
    }

    public boolean isUpload() {
        return this.task.type == 1;
    }

    public boolean isFinished() {
        return this.task.status == 10000;
    }

    public boolean isFailed() {
        return this.task.status == 4444;
    }

    public boolean isPaused() {
        return this.task.status == 1000;
    }

    public boolean isRunning() {
        return this.task.status == 1;
    }

    public boolean isWaitingForNetwork() {
        return this.task.status == 1010;
    }
}
