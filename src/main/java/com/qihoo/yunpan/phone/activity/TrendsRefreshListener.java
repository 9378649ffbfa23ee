package com.qihoo.yunpan.phone.activity;

import com.handmark.pulltorefresh.library.e;

/**
 * Called by the pull-to-refresh list through a(), and reloads the feed as a pull.
 */
class TrendsRefreshListener implements e {
    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity activity) {
        this.activity = activity;
    }

    public void a() {
        this.activity.load(true);
    }
}
