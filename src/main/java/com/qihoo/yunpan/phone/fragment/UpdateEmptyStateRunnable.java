/*
 * Redraws LocalVideoListFragment from the current Globals video count. It refreshes the adapter
 * and the file count text, then picks the List or Empty state.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.vplayer.Globals;
import com.qihoo.yunpanplayer.R;

class UpdateEmptyStateRunnable implements Runnable {

    final LocalVideoListFragment fragment;

    UpdateEmptyStateRunnable(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.fileAdapter != null) {
            fragment.fileAdapter.notifyDataSetChanged();
        }
        // getString needs an attached fragment, so the activity is checked first.
        if (fragment.fileCountView != null && fragment.getActivity() != null) {
            fragment.fileCountView.setText(fragment.getString(R.string.file_count, Globals.GetVideoCount()));
        }
        // The count is read again here. Any count above 0 shows the list, and 0 shows the Empty
        // state.
        if (Globals.GetVideoCount() > 0) {
            fragment.setViewState(ViewState.List);
            return;
        } else {
            fragment.setViewState(ViewState.Empty);
            return;
        }
    }
}
