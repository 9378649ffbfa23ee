/*
 * Removes the refreshed banner from the fragment's container when run; CloudAlbumRefreshRunnable
 * schedules it through showTimedView after 1000 ms.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class RefreshViewRemover implements Runnable {
    final CloudAlbumRefreshRunnable runnable;
    private final View view;

    RefreshViewRemover(CloudAlbumRefreshRunnable cloudAlbumRefreshRunnable, View view) {
        this.runnable = cloudAlbumRefreshRunnable;
        this.view = view;
    }

    @Override
    public void run() {
        this.runnable.fragment.container.removeView(this.view);
    }
}
