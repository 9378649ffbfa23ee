/*
 * Ends the refreshing state of the failed-transfer pull-to-refresh list, which must exist when
 * this runs.
 */
package com.qihoo.yunpan.phone.activity;

class TransferFailedRefresher implements Runnable {
    final TransferFailedActivity activity;

    TransferFailedRefresher(TransferFailedActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.refreshListView.onRefreshComplete();
    }
}
