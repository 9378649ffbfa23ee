package com.qihoo.yunpan.core.beans;

/**
 * A contact mail was sent to (used for recipient suggestions).
 */
public class UserContactInfo {
    public String email;
}
