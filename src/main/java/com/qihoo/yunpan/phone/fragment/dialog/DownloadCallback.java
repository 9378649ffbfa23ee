/*
 * Starts the download once the mobile-data confirm dialog is accepted. Items are sorted newest
 * modifyTime first by ItemComparator and handed to the download manager for
 * NetConstants.DOWNLOAD_DIR. The callback then gets onListLoaded with null. Declining does
 * nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import java.util.ArrayList;
import java.util.Arrays;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class DownloadCallback implements ConfirmCallback
{
    final DownloadTask task;
    DownloadCallback(DownloadTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm()
    {
        Object[] objs = new Object[task.items.size()];
        for (int i = 0; i < objs.length; i++)
            objs[i] = task.items.get(i);
        // Arrays.sort on objects is stable, so items with equal modifyTime keep their list order;
        // times 5, 9, 7 become 9, 7, 5.
        Arrays.sort(objs, new ItemComparator(this));
        FileItem[] file_items = new FileItem[objs.length];
        for (int i = 0; i < file_items.length; i++)
            file_items[i] = (FileItem) objs[i];
        ArrayList<FileItem> item_down = new ArrayList<FileItem>();
        for (FileItem item : file_items)
            item_down.add(item);
        task.cloudManager.getDownloadManager().download(item_down, NetConstants.DOWNLOAD_DIR, true, 1);
        if (task.callback != null)
            task.callback.onListLoaded(null);
    }

}
