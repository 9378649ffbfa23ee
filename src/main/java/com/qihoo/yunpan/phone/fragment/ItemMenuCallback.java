package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.ActionCallback;

/**
 * Only onListLoaded acts, redrawing the list.
 */
class ItemMenuCallback implements ActionCallback<FileItem> {

    final ItemMenuClickListener holder;

    ItemMenuCallback(ItemMenuClickListener itemmenuclicklistener) {
        super();
        holder = itemmenuclicklistener;
    }

    @Override
    public void onItemUpdated(FileItem fileitem) {
    }

    @Override
    public void onListLoaded(FileItem fileitem) {
        holder.fragment.fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled() {
    }
}
