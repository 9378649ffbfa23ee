/*
 * Opens a DownloadProgressDialog for the list row that was clicked. The clicked view's tag must be
 * an ItemHolder, whose position picks the adapter item. That item must be a FileItem.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.DownloadProgressDialog;
import com.qihoo.yunpan.phone.holder.ItemHolder;

class ItemMenuClickListener implements android.view.View.OnClickListener {

    final LocalVideoListFragment fragment;

    ItemMenuClickListener(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int position = ((ItemHolder) view.getTag()).position;
        FileItem item = (FileItem) fragment.fileAdapter.getItem(position);
        (new DownloadProgressDialog(fragment.getActivity(), item, fragment.coreManager, new ItemMenuCallback(this))).execute();
    }
}
