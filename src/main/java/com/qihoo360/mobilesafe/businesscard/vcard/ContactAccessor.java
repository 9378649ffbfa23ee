package com.qihoo360.mobilesafe.businesscard.vcard;

import android.content.ContentResolver;

import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;

/**
 * Reads and writes the system contacts database; the implementation on this device (API 5 and up)
 * is ContactAccessorSdk5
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
     * Number of contacts (raw contacts not deleted)
     */
    public abstract int loadContactCount(ContentResolver resolver);

    /**
     * Receives the contacts read one by one; returning false stops reading
     */
    public interface CallBack {
        boolean onConatactItemLoaded(ContactInfo contact);
    }
}
