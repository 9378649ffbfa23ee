package com.qihoo.yunpan.core.database;

import java.util.ArrayList;

/**
 * Photos and videos of the device read from the media store (or from folders), handed to the
 * upload screens' photo lists; newest first.
 */
public class MediaItem {
    public static class Entry {
        public long id;
        public String path;
        public String name;
        public String bucketId;
        public String bucketName;
        public long dateTaken;
        public long size;
        public boolean video;
    }

    public final ArrayList<Entry> entries = new ArrayList<Entry>();

    public int getCount() {
        return entries.size();
    }

    public Entry get(int position) {
        return entries.get(position);
    }
}
