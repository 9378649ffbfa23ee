package com.qihoo.yunpan.core.beans;

/**
 * 发过邮件的联系人（收件人建议用）。
 */
public class UserContactInfo {
    public String email;
}
