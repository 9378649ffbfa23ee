/*
 * Builds a comparator for the local video list that puts folders first, then orders by name or by
 * modified time as chosen by setSortMethod.
 */
package com.qihoo.vplayer;

import java.util.Comparator;

/**
 * Sorting of the local video list: 0 by time (newest first), 1 by name. Folders always come before
 * files.
 */
public class FileSortHelper {
    public static final int SORT_BY_TIME = 0;
    public static final int SORT_BY_NAME = 1;

    private int sortMethod = SORT_BY_TIME;

    public void setSortMethod(int sortMethod) {
        this.sortMethod = sortMethod;
    }

    public Comparator<FileInfo> getComparator() {
        return new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {
                if (lhs.IsDir != rhs.IsDir) {
                    return lhs.IsDir ? -1 : 1;
                }
                // sortMethod is read on each compare, so a change also applies to comparators
                // already handed out; any value other than SORT_BY_NAME sorts by time.
                if (sortMethod == SORT_BY_NAME) {
                    return String.valueOf(lhs.fileName).compareToIgnoreCase(String.valueOf(rhs.fileName));
                }
                if (lhs.ModifiedDate != rhs.ModifiedDate) {
                    // A larger ModifiedDate comes first, so 200 sorts before 100; equal dates fall
                    // through to the name order.
                    return lhs.ModifiedDate > rhs.ModifiedDate ? -1 : 1;
                }
                return String.valueOf(lhs.fileName).compareToIgnoreCase(String.valueOf(rhs.fileName));
            }
        };
    }
}
