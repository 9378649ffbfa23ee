/*
 * ActionCallback whose three methods do nothing, so any list, item or cancellation event passed to
 * it is discarded.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import com.qihoo.yunpan.core.beans.FileItem;

public class EmptyCallback<T> implements ActionCallback<T> {
    @Override
    public void onListLoaded(T newData) {

    }

    @Override
    public void onItemUpdated(FileItem item) {

    }

    @Override
    public void onCancelled() {

    }
}
