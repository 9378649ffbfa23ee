package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * Secondary button of the local video list: leaves selection mode.
 */
class SecondaryClickListener implements View.OnClickListener {
    final LocalVideoListFragment fragment;

    SecondaryClickListener(LocalVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setSelectionMode(fragment.MODE_NORMAL);
    }
}
