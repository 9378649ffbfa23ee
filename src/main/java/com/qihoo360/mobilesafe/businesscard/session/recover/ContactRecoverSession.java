package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessorSdk5;
import com.qihoo360.mobilesafe.businesscard.vcard.VCardParser;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;

/**
 * 从 vCard 备份恢复联系人: 与本机已有联系人(显示名加号码)相同的跳过, 其余写入联系人库。
 * 观察者收到 int[]{已处理个数, 总个数}。
 */
public class ContactRecoverSession extends Observable {
    private static final String TAG = "ContactRecoverSession";

    private final Context context;
    private final BufferedReader reader;

    public ContactRecoverSession(Context context, BufferedReader reader) {
        this.context = context;
        this.reader = reader;
    }

    /**
     * 返回新写入的联系人数, 失败时返回 -1
     */
    public int recover() {
        try {
            List<ContactInfo> contacts = VCardParser.parse(reader);
            ContentResolver resolver = context.getContentResolver();
            ContactAccessorSdk5 accessor = (ContactAccessorSdk5) ContactAccessor.getInstance();
            final HashSet<String> keys = new HashSet<String>();
            int loaded = accessor.loadAllContact(resolver, false, 0, new ContactAccessor.CallBack() {
                @Override
                public boolean onConatactItemLoaded(ContactInfo contact) {
                    keys.add(contact.getKey());
                    return true;
                }
            });
            if (loaded == -1) {
                return -1;
            }
            HashMap<String, Long> groupIds = new HashMap<String, Long>();
            int done = 0;
            int inserted = 0;
            for (ContactInfo contact : contacts) {
                if (keys.add(contact.getKey())) {
                    accessor.insertContact(resolver, contact, groupIds);
                    inserted++;
                }
                done++;
                if (done % 50 == 0 || done == contacts.size()) {
                    setChanged();
                    notifyObservers(new int[] { done, contacts.size() });
                }
            }
            return inserted;
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "recover failed", e);
            }
            return -1;
        }
    }
}
