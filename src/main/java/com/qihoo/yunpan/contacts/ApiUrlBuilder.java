/*
 * Builds the request URLs for the contacts backup endpoints through CloudClient.url, passing query
 * parameters as name and value pairs, and supplies the qid and time map used as signature
 * parameters.
 */
package com.qihoo.yunpan.contacts;

import android.os.Build;

import com.qihoo.yunpan.backup.contacts.model.BackupItem;
import com.qihoo.yunpan.backup.contacts.model.ContactSyncRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;

import java.util.Map;
import java.util.TreeMap;

/**
 * URLs of the contacts backup API, rooted at the server address set for the app
 * (CloudClient.getBaseUrl)
 */
public class ApiUrlBuilder {

    public String getConfigUrl() {
        return CloudClient.url("/contacts/config");
    }

    public String getListUrl() {
        return CloudClient.url("/contacts/list");
    }

    /**
     * item_id and code come from the record and token from the config API; for records built by
     * parseRecord, item_id and code are both the backup id.
     */
    public String getSyncUrl(ContactSyncRequest request, String token) {
        return CloudClient.url("/contacts/sync", "item_id", request.itemId, "code", request.code, "token", token);
    }

    public String getUploadUrl(String count, String token) {
        // Build.MODEL is sent as the model of the phone being backed up, beside the contact count.
        return CloudClient.url("/contacts/upload", "count", count, "model", Build.MODEL, "token", token);
    }

    public String getDetailUrlById(int id) {
        return CloudClient.url("/contacts/detail", "id", String.valueOf(id));
    }

    public String getDetailUrlByItem(BackupItem item) {
        return CloudClient.url("/contacts/detail", "id", item.id);
    }

    public String getDownloadUrl(ContactSyncRequest request, String token) {
        return CloudClient.url("/contacts/download", "item_id", request.itemId, "code", request.code, "token", token);
    }

    /**
     * Signature parameters: the user's qid and the current time (seconds)
     */
    public static Map<String, String> getSignParams() {
        // A TreeMap keeps the parameter names sorted by name.
        TreeMap<String, String> params = new TreeMap<String, String>();
        CoreManager cm = CoreManager.getInstance();
        User user = cm == null ? null : cm.getUser();
        // When CoreManager, the user or the qid is null, qid is sent as an empty string.
        params.put("qid", user == null || user.authInfo.qid == null ? "" : user.authInfo.qid);
        // t is whole seconds since the epoch, truncated: 5999 ms gives 5.
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
