package com.qihoo.yunpan.core.beans;

/**
 * 分享的结果：外链和提取码（可以为空）。
 */
public class ShareInfo {
    public String url;
    public String password;
}
