package com.qihoo.yunpan.core.beans.album;

import android.content.ContentUris;
import android.provider.MediaStore;

/**
 * A photo album on the phone (a media store bucket), with the image ids of up to four thumbnails
 * (-1 for none).
 */
public class AlbumInfo {
    public String bucketId;
    public String bucketName;
    /** Text shown after the name. */
    public String suffix = "";
    public int count;
    public long firstThumbId = -1;
    public long secondThumbId = -1;
    public long thirdThumbId = -1;
    public long fourthThumbId = -1;

    /** URL of thumbnail number index (0..3); "" when there is no image. */
    public String getThumbUrl(int index) {
        long[] ids = {firstThumbId, secondThumbId, thirdThumbId, fourthThumbId};
        if (index < 0 || index >= ids.length || ids[index] == -1) {
            return "";
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids[index]).toString();
    }
}
