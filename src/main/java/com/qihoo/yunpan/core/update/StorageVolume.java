package com.qihoo.yunpan.core.update;

/**
 * 一个已挂载、可写的存储。
 */
public class StorageVolume {
    public final String mountPath;

    public StorageVolume(String mountPath) {
        this.mountPath = mountPath;
    }
}
