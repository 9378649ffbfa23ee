package com.qihoo360.mobilesafe.businesscard.vcard;

import android.content.ContentResolver;

import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;

/**
 * 读写系统联系人库; 本机(API 5 及以上)的实现为 ContactAccessorSdk5
 */
public abstract class ContactAccessor {

    private static ContactAccessor sInstance;

    public static synchronized ContactAccessor getInstance() {
        if (sInstance == null) {
            sInstance = new ContactAccessorSdk5();
        }
        return sInstance;
    }

    /**
     * 联系人数(未删除的 raw contact)
     */
    public abstract int loadContactCount(ContentResolver resolver);

    /**
     * 逐个接收读出的联系人, 返回 false 时停止读取
     */
    public interface CallBack {
        boolean onConatactItemLoaded(ContactInfo contact);
    }
}
