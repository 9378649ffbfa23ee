/*
 * When run, reports the flag to the callback's success method, then saves one contact record per
 * email in the list to the store reached through the dispatcher's owner.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.database.ContactStore;
import com.qihoo.yunpan.core.update.ResultCallback;

import java.util.ArrayList;

class ContactsSyncTask implements Runnable {
    final TaskDispatcher dispatcher;
    private final ResultCallback callback;
    private final boolean flag;
    private final ArrayList contacts;

    ContactsSyncTask(TaskDispatcher dispatcher, ResultCallback callback, boolean flag, ArrayList contacts) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.flag = flag;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // Success is reported before any save, so the callback has already run even if a later
        // save throws; a null callback throws here and nothing is saved.
        callback.onSuccess(flag);
        // Each element must be a String; an empty list saves nothing.
        for (String email : (ArrayList<String>) contacts) {
            // Each email gets a fresh record with only its email set.
            UserContactInfo user = new UserContactInfo();
            user.email = email;
            ContactStore.save(dispatcher.owner.userDatabase.getStore(), user);
        }
    }
}
