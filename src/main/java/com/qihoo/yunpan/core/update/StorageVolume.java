/*
 * Immutable holder for one storage path found by StorageVolumes.getVolumes.
 */
package com.qihoo.yunpan.core.update;

/**
 * A mounted, writable storage.
 */
public class StorageVolume {
    public final String mountPath;

    public StorageVolume(String mountPath) {
        this.mountPath = mountPath;
    }
}
