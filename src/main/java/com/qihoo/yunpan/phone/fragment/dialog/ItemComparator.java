/*
 * Orders FileItems by modifyTime, newest first, for DownloadCallback's sort.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import java.util.Comparator;

import com.qihoo.yunpan.core.beans.FileItem;

class ItemComparator implements Comparator
{
    final DownloadCallback owner;
    ItemComparator(DownloadCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public int compare(Object item1, Object item2)
    {
        return this.compareByTime((FileItem) item1, (FileItem) item2);
    }

    public int compareByTime(FileItem item1, FileItem item2) {
        // Compares instead of subtracting, so large long times cannot overflow; 9 against 5 gives
        // -1, placing the 9 first.
        return item1.modifyTime > item2.modifyTime ? -1 : (item1.modifyTime < item2.modifyTime ? 1 : 0);
    }
}
