package com.qihoo.yunpan.core.beans;

/**
 * 云端的一个相册。id 为 "0" 的是全部照片。
 */
public class Album {
    public String id;
    public String title;
    public int count;
    public String coverUrl;
    public long coverVersion;
}
