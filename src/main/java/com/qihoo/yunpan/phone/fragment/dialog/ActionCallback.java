/*
 * Callbacks a file operation uses to report a reloaded list, one updated item, or cancellation.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import com.qihoo.yunpan.core.beans.FileItem;

/**
 * 客户端操作后列表返回的
 */
public interface ActionCallback<T> {
    public void onListLoaded(T newData);

    public void onItemUpdated(FileItem item);

    public void onCancelled();
}
