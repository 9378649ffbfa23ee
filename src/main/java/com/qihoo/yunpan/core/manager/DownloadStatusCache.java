package com.qihoo.yunpan.core.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last known transfer status of each node being downloaded, keyed by the node's id (the transfer
 * table's status codes).
 */
public class DownloadStatusCache {
    public final Map<Object, Integer> statuses = new ConcurrentHashMap<Object, Integer>();
}
