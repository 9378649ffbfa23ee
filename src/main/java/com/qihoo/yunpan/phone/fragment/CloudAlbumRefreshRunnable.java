/*
 * Finishes a pull-to-refresh on the fragment's refreshView. If the view still carries the shared
 * refreshTag and this run is not refreshing, it inflates a banner and adds it to the container.
 * showTimedView then removes the banner after 1000 ms through RefreshViewRemover, and the tag is
 * cleared so that tag shows the banner once. onRefreshComplete follows unless the fragment has no
 * activity.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.yunpanplayer.R;

class CloudAlbumRefreshRunnable implements Runnable {
    final CloudAlbumFragment fragment;
    private final boolean refreshing;

    CloudAlbumRefreshRunnable(CloudAlbumFragment cloudAlbumFragment, boolean refreshing) {
        this.fragment = cloudAlbumFragment;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        if (this.fragment.refreshView.getTag() == CloudAlbumFragment.refreshTag && !this.refreshing) {
            if (this.fragment.getActivity() == null) {
                return;
            }
            View inflate = View.inflate(this.fragment.getActivity(), R.layout.cloud_album_refreshed, null);
            CloudAlbumFragment.showTimedView(this.fragment.getActivity(), inflate, new RefreshViewRemover(this, inflate), 1000L);
            this.fragment.container.addView(inflate, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            this.fragment.refreshView.setTag(null);
        }
        this.fragment.refreshView.onRefreshComplete();
    }
}
