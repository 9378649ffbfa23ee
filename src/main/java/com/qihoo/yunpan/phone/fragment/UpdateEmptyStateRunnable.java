package com.qihoo.yunpan.phone.fragment;

import com.qihoo.vplayer.Globals;

class UpdateEmptyStateRunnable implements Runnable {

    final LocalVideoListFragment fragment;

    UpdateEmptyStateRunnable(LocalVideoListFragment localvideolistfragment) {
        super();
        fragment = localvideolistfragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        // Chooses the list or the empty view from the current video count.
        if (Globals.GetVideoCount() > 0) {
            fragment.showState(ViewState.List);
            return;
        } else {
            fragment.showState(ViewState.Empty);
            return;
        }
    }
}
