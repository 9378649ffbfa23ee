/*
 * Ends the trends list's pull-to-refresh state, and does nothing when the list view is null.
 */
package com.qihoo.yunpan.phone.activity;

class TrendsRefresher implements Runnable {
    final TrendsActivity activity;

    TrendsRefresher(TrendsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.refreshListView != null)
            this.activity.refreshListView.onRefreshComplete();
    }
}
