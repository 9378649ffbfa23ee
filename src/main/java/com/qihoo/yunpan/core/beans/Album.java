package com.qihoo.yunpan.core.beans;

/**
 * An album in the cloud. The one with id "0" is all photos.
 */
public class Album {
    public String id;
    public String title;
    public int count;
    public String coverUrl;
    public long coverVersion;
}
