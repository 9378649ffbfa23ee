/*
 * Turns JSON response text from the contacts backup API into the model objects. Each parse method
 * throws JSONException when the text is not a JSON object, and missing fields fall back to
 * defaults. parseRecord instead turns one list item's content into a ContactSyncRequest, returning
 * null rather than throwing.
 */
package com.qihoo.yunpan.contacts;

import com.qihoo.yunpan.backup.contacts.model.BackupConfig;
import com.qihoo.yunpan.backup.contacts.model.BackupItem;
import com.qihoo.yunpan.backup.contacts.model.BackupListResult;
import com.qihoo.yunpan.backup.contacts.model.ContactFileResult;
import com.qihoo.yunpan.backup.contacts.model.ContactResult;
import com.qihoo.yunpan.backup.contacts.model.ContactSyncRequest;
import com.qihoo.yunpan.backup.contacts.model.ItemDetailResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the JSON returned by the contacts backup API; every result has a code, "0" means success
 */
public class ResponseParser {

    public BackupConfig parseConfig(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        BackupConfig config = new BackupConfig();
        // optString gives an empty string when code is missing, so a missing code never equals
        // "0".
        config.code = o.optString("code");
        // token stays null, not empty, when the field is absent.
        config.token = o.optString("token", null);
        return config;
    }

    public BackupListResult parseList(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        BackupListResult result = new BackupListResult();
        result.code = o.optString("code");
        // items is never null; a missing field or one that is not an array leaves the list empty.
        result.items = new ArrayList<BackupItem>();
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            // getJSONObject throws when an element is not an object, which fails the whole parse.
            JSONObject item = items.getJSONObject(i);
            BackupItem backupItem = new BackupItem();
            backupItem.id = item.optString("id");
            // content is null when absent, and parseRecord returns null for such an item.
            backupItem.content = item.optString("content", null);
            result.items.add(backupItem);
        }
        return result;
    }

    public ItemDetailResult parseItemDetail(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        ItemDetailResult result = new ItemDetailResult();
        result.code = o.optString("code");
        result.contents = new ArrayList<String>();
        // A missing or non-array contents field leaves contents as an empty list.
        JSONArray contents = o.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            result.contents.add(contents.getString(i));
        }
        return result;
    }

    public ContactResult parseSyncResult(String json) throws JSONException {
        ContactResult result = new ContactResult();
        result.code = new JSONObject(json).optString("code");
        return result;
    }

    public ContactFileResult parseUpload(String json) throws JSONException {
        ContactFileResult result = new ContactFileResult();
        result.code = new JSONObject(json).optString("code");
        return result;
    }

    /**
     * Turns a backup record (detail content {"timestamp","contactCount","model"}) into the record
     * used for the list and for restore;
     * null when the content is not a record
     */
    public ContactSyncRequest parseRecord(BackupItem item) {
        if (item == null || item.content == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(item.content);
            ContactSyncRequest record = new ContactSyncRequest();
            record.itemId = item.id;
            // Both itemId and code get the backup id, so the sync and download URLs send it as
            // both item_id and code.
            record.code = item.id;
            // Missing fields keep the defaults: timestamp "0", contactCount 0 and an empty model.
            record.timestamp = o.optString("timestamp", "0");
            record.contactCount = o.optInt("contactCount");
            record.model = o.optString("model", "");
            return record;
        } catch (JSONException e) {
            return null;
        }
    }
}
