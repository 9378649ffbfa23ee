package com.qihoo.yunpan.phone.helper.adapter;

/**
 * One downloaded file of the downloaded list: its row id, name and local path.
 */
public class DownloadedItem {
    public final long id;
    public final String name;
    public final String path;

    public DownloadedItem(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }
}
