package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * Primary button of the local video list: shows the list again from the videos known now.
 */
class PrimaryClickListener implements View.OnClickListener {
    final LocalVideoListFragment fragment;

    PrimaryClickListener(LocalVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.scheduleEmptyCheck();
    }
}
