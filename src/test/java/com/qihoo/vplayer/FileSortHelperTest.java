/*
 * Checks the comparator that orders the local video list. The directory comes first under both
 * orders, time order puts C.avi first and sorts the two files that share 200 by name, and name
 * order ignores case.
 */
package com.qihoo.vplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The order of the local video list (J3). */
public class FileSortHelperTest {

    @Test
    public void timeSortsNewestFirstAndNameIgnoresCase() {
        FileInfo dir = new FileInfo(0, "zz", "/zz", 0, 1);
        dir.IsDir = true;
        List<FileInfo> files = new ArrayList<FileInfo>(Arrays.asList(new FileInfo(0, "b.mp4", "/b.mp4", 1, 200),
                new FileInfo(0, "C.avi", "/C.avi", 1, 300), dir, new FileInfo(0, "a.mkv", "/a.mkv", 1, 200)));
        FileSortHelper sort = new FileSortHelper();
        sort.setSortMethod(FileSortHelper.SORT_BY_TIME);
        Collections.sort(files, sort.getComparator());
        // a.mkv and b.mp4 both pass 200 and come out in name order after C.avi.
        assertEquals("[zz, C.avi, a.mkv, b.mp4]", names(files));
        sort.setSortMethod(FileSortHelper.SORT_BY_NAME);
        Collections.sort(files, sort.getComparator());
        // C.avi sorts after b.mp4 because case is ignored.
        assertEquals("[zz, a.mkv, b.mp4, C.avi]", names(files));
    }

    static String names(List<FileInfo> files) {
        List<String> names = new ArrayList<String>();
        for (FileInfo f : files) {
            names.add(f.fileName);
        }
        return names.toString();
    }
}
