/*
 * Download dialog callback for a LocalVideoListFragment item. Only onListLoaded acts: it redraws
 * the fragment's file list.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.ActionCallback;

class ItemMenuCallback implements ActionCallback<FileItem> {

    final ItemMenuClickListener listener;

    ItemMenuCallback(ItemMenuClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onItemUpdated(FileItem fileitem) {
    }

    /**
     * The loaded FileItem argument is not read; the whole adapter is redrawn instead.
     */
    @Override
    public void onListLoaded(FileItem fileitem) {
        listener.fragment.fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled() {
    }
}
