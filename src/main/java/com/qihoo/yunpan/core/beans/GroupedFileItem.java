package com.qihoo.yunpan.core.beans;

/**
 * A file shown grouped by time: the group title (e.g. "最近7天") and the file.
 */
public class GroupedFileItem {
    private FileItem fileItem;
    private String groupTitle;

    public FileItem getFileItem() {
        return fileItem;
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
