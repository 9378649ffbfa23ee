/*
 * Pull-to-refresh handler. It logs the action and starts a MediaScanThread that rebuilds the store
 * from the media store.
 */
package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.OnRefreshListener;
import com.qihoo.yunpan.core.update.Logger;

class PullRefreshListener implements OnRefreshListener {

    final LocalVideoListFragment fragment;

    PullRefreshListener(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Logger.log("user-actionf", "\u4E0B\u62C9\u624B\u52A8\u5237\u65B0");
        // stopScan is cleared so the scan is not cut short and does send its finish message.
        fragment.stopScan = false;
        // With this flag set, ScanHandler starts a follow-up SD card walk when the rebuild
        // finishes.
        fragment.rescanPending = true;
        (new MediaScanThread(fragment, fragment.handler, true)).start();
    }
}
