package com.qihoo.yunpan.core.beans;

/**
 * 按时间分组显示的一个文件：组名（如“最近7天”）和文件。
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
