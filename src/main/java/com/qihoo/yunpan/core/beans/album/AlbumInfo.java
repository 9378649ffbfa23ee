package com.qihoo.yunpan.core.beans.album;

import android.content.ContentUris;
import android.provider.MediaStore;

/**
 * 手机上的一个相册（媒体库的一个 bucket），带最多四张缩略图的图片 id（-1 表示没有）。
 */
public class AlbumInfo {
    public String bucketId;
    public String bucketName;
    /** 显示在名字后面的文字 */
    public String suffix = "";
    public int count;
    public long firstThumbId = -1;
    public long secondThumbId = -1;
    public long thirdThumbId = -1;
    public long fourthThumbId = -1;

    /** 第 index 张缩略图（0..3）的地址；没有图片时为 "" */
    public String getThumbUrl(int index) {
        long[] ids = {firstThumbId, secondThumbId, thirdThumbId, fourthThumbId};
        if (index < 0 || index >= ids.length || ids[index] == -1) {
            return "";
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids[index]).toString();
    }
}
