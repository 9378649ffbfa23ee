/*
 * Ends the pull-to-refresh animation, but only once the fragment's listView exists.
 */
package com.qihoo.yunpan.phone.fragment;

class RefreshRunnable implements Runnable {

    final LocalVideoListFragment fragment;

    RefreshRunnable(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.pullToRefreshListView.onRefreshComplete();
        }
    }
}
