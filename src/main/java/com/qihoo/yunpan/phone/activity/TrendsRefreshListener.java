package com.qihoo.yunpan.phone.activity;

import com.handmark.pulltorefresh.library.e;

/**
 * Called by the pull-to-refresh list through a(), and forwards to access$1400 with true.
 */
class TrendsRefreshListener implements e {
    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity activity) {
        this.activity = activity;
    }

    public void a() {
        TrendsActivity.access$1400(this.activity, true);
    }
}
