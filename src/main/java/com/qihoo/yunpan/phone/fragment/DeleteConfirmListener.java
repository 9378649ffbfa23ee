/*
 * Button handler for a LocalVideoListFragment delete confirmation. On the positive button it asks
 * the fragment's operationHelper to delete the given files. When that call reports success, it
 * removes each file from the Globals video store and refreshes the list count.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

import com.qihoo.vplayer.FileInfo;
import com.qihoo.vplayer.Globals;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final LocalVideoListFragment fragment;
    private final ArrayList list;

    DeleteConfirmListener(LocalVideoListFragment fragment, ArrayList list) {
        super();
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before any branch, so every button closes it, including those
        // that delete nothing.
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                fragment.showLoadingDialog(fragment.getActivity().getString(R.string.operation_deleting));
                if (fragment.operationHelper.Delete(list)) {
                    // The list is cast without checks, so every element must be a FileInfo. If
                    // Delete returns false, nothing is removed from the store.
                    for (FileInfo info : (ArrayList<FileInfo>) list) {
                        Globals.delete(fragment.getActivity(), info);
                        // The count is re-read after each single delete, so the adapter follows
                        // the store as it shrinks.
                        fragment.fileAdapter.setItemCount(Globals.GetVideoCount());
                        fragment.onItemsChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
