/*
 * Refreshes the transfer list and stores the time of that refresh, in epoch milliseconds, in
 * lastRefreshTime.
 */
package com.qihoo.yunpan.phone.activity;

class UpdateProgressRunnable implements Runnable {
    final TransferActivity activity;

    UpdateProgressRunnable(TransferActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.transferAdapter.refresh();
        activity.lastRefreshTime = System.currentTimeMillis();
    }
}
