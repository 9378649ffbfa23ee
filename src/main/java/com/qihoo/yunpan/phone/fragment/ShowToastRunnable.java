/*
 * Shows the loading toast on the fragment's activity whenever it is run.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class ShowToastRunnable implements Runnable {

    final LocalVideoListFragment fragment;

    ShowToastRunnable(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewUtils.showToast(fragment.getActivity(), R.string.loading);
    }
}
