package com.qihoo.yunpan.phone.activity;

import com.handmark.pulltorefresh.library.OnRefreshListener;

/**
 * Called by the pull-to-refresh list through onRefresh(), and reloads the feed as a pull.
 */
class TrendsRefreshListener implements OnRefreshListener {
    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        this.activity.load(true);
    }
}
