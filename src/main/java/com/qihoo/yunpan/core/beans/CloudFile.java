package com.qihoo.yunpan.core.beans;

/**
 * 收藏的一段文字，作为一个节点显示（id、name、modifyTime、favoriteId 来自 FileItem）。
 * content 在打开时取回，shareContent 是分享链接。
 */
public class CloudFile extends FileItem {
    private static final long serialVersionUID = 1L;

    public String content;
    public String shareContent;
}
