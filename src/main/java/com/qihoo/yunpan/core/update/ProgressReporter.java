package com.qihoo.yunpan.core.update;

/**
 * Progress of a long walk: name is the item being handled, count the number collected so far.
 * Returning false stops it.
 */
public interface ProgressReporter {
    boolean onProgress(String name, int count);
}
