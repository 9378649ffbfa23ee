package com.qihoo.yunpan.core.beans;

/**
 * A favourite text, shown as a node (id, name, modifyTime and favoriteId come from FileItem).
 * content is fetched when it is opened; shareContent is the share link.
 */
public class CloudFile extends FileItem {
    private static final long serialVersionUID = 1L;

    public String content;
    public String shareContent;
}
