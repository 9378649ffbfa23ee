/*
 * Switches the fragment to ViewState.Progress on any click.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class ShowProgressClickListener implements android.view.View.OnClickListener {

    final LocalVideoListFragment fragment;

    ShowProgressClickListener(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setViewState(ViewState.Progress);
    }
}
