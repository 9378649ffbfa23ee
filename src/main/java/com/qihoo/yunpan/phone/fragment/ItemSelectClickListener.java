/*
 * Toggles the checked state of a tapped row in LocalVideoListFragment. It first enters selection
 * mode if needed. Tapping the only checked file leaves selection mode instead of unchecking it.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.vplayer.FileInfo;
import com.qihoo.yunpan.phone.holder.ItemHolder;

import java.util.ArrayList;

class ItemSelectClickListener implements android.view.View.OnClickListener {

    final LocalVideoListFragment fragment;

    ItemSelectClickListener(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int position = ((ItemHolder) view.getTag()).position;
        FileInfo info = (FileInfo) fragment.fileAdapter.getItem(position);
        if (!fragment.fileAdapter.getMultiSelectMode()) {
            // Entering the mode clears highlighted nodes so only checked nodes show.
            fragment.setSelectionMode(3);
            fragment.fileAdapter.clearHighlightNodes();
        }
        // Files are matched by filePath with equals. If exactly one file is checked and the tap is
        // on that same file, mode 0 is set and no toggle happens.
        if (fragment.fileAdapter.getCheckedNodeCount() == 1) {
            ArrayList checked = fragment.fileAdapter.getNodesChecked();
            if (info.filePath.equals(((FileInfo) checked.get(0)).filePath)) {
                fragment.setSelectionMode(0);
                return;
            }
        }
        fragment.fileAdapter.toggle(info);
        // The top bar is refreshed after each toggle so it reflects the new checked count.
        fragment.updateTopBarState();
    }
}
