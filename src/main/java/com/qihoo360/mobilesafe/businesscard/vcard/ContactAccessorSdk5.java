/*
 * Backs up and restores contacts through the platform contacts provider. loadAllContact reads the
 * live raw contact ids, walks every data row, merges each row into its contact by mimetype, and
 * hands the merged contacts to a callback in id order. insertContact builds one batch that creates
 * a raw contact plus its data rows, linked by back-reference. Group names become ids through a map
 * owned by the caller, which getOrCreateGroup fills from the provider on first use and extends
 * when it inserts a group.
 */
package com.qihoo360.mobilesafe.businesscard.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.model.GroupInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes contacts through ContactsContract: the raw_contacts and data tables
 */
public class ContactAccessorSdk5 extends ContactAccessor {
    private static final String TAG = "ContactAccessorSdk5";

    /**
     * Order is fixed: the raw contact id is read at 0, the mimetype at 1, DATA1 at 2 and DATA2 to
     * DATA4 at 3 to 5.
     */
    private static final String[] DATA_PROJECTION = new String[] { Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1,
            Data.DATA2, Data.DATA3, Data.DATA4 };

    @Override
    public int loadContactCount(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                    RawContacts.DELETED + "=0", null, null);
            // A null cursor from the provider counts as zero contacts.
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "loadContactCount failed", e);
            }
            return 0;
        } finally {
            DataUtils.closeCursor(cursor);
        }
    }

    /**
     * Reads all contacts (skipping the first offset), handing each to callBack; with withGroups,
     * adds the group names.
     * Returns the number handed over; -1 on failure or when callBack asks to stop.
     */
    public int loadAllContact(ContentResolver resolver, boolean withGroups, int offset, ContactAccessor.CallBack callBack) {
        Cursor cursor = null;
        try {
            // LinkedHashMap keeps the id order of this query, which sets both the hand-over order
            // and what offset skips.
            LinkedHashMap<Long, ContactInfo> contacts = new LinkedHashMap<Long, ContactInfo>();
            cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                    RawContacts.DELETED + "=0", null, RawContacts._ID);
            if (cursor == null) {
                return -1;
            }
            while (cursor.moveToNext()) {
                // One placeholder per live raw contact; data rows whose id is not in this map are
                // dropped later.
                contacts.put(cursor.getLong(0), new ContactInfo());
            }
            // Closed here because the variable is reused for the data query; the finally only
            // closes whichever cursor it holds last.
            cursor.close();
            // Loaded before the data pass because membership rows carry only group ids.
            Map<Long, String> groupTitles = withGroups ? loadGroups(resolver, false) : null;

            // Every data row in one query; a null cursor here just yields no rows, since
            // moveCursorNext returns false for it.
            cursor = resolver.query(Data.CONTENT_URI, DATA_PROJECTION, null, null, Data.RAW_CONTACT_ID);
            while (DataUtils.moveCursorNext(cursor)) {
                ContactInfo contact = contacts.get(cursor.getLong(0));
                if (contact != null) {
                    fill(contact, cursor, groupTitles);
                }
            }

            int index = 0;
            int count = 0;
            for (ContactInfo contact : contacts.values()) {
                // index counts every contact, empty ones too, so offset is a position in the full
                // list: with offset 2 and [A, empty, B, C], A and the empty one fall in the
                // offset, B and C are handed over, and 2 is returned.
                if (index++ < offset || (DataUtils.isEmpty(contact.displayName) && contact.phones.isEmpty()
                        && contact.emails.isEmpty())) {
                    continue;
                }
                if (!callBack.onConatactItemLoaded(contact)) {
                    // A false from the callback returns -1, the same as a failure, even when some
                    // contacts were already handed over.
                    return -1;
                }
                count++;
            }
            return count;
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "loadAllContact failed", e);
            }
            return -1;
        } finally {
            DataUtils.closeCursor(cursor);
        }
    }

    /**
     * Merges one data row by mimetype; a name row is applied even with an empty DATA1, while any
     * other kind with an empty DATA1 is ignored.
     */
    private static void fill(ContactInfo contact, Cursor cursor, Map<Long, String> groupTitles) {
        String mimeType = cursor.getString(1);
        String data1 = cursor.getString(2);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            contact.displayName = data1;
            contact.givenName = cursor.getString(3);
            contact.familyName = cursor.getString(4);
        } else if (DataUtils.isEmpty(data1)) {
            return;
        } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            // DATA2, at index 3, holds the type code for phone, email and postal rows.
            contact.phones.add(new ContactInfo.Item(cursor.getInt(3), data1));
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            contact.emails.add(new ContactInfo.Item(cursor.getInt(3), data1));
        } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            contact.company = data1;
            // Index 5 is DATA4, the job title of an organization row; a later organization, name
            // or note row replaces an earlier one.
            contact.title = cursor.getString(5);
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
            contact.addresses.add(new ContactInfo.Item(cursor.getInt(3), data1));
        } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
            contact.note = data1;
        } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType) && groupTitles != null) {
            // For a membership row DATA1 is the group row id; ids of deleted or unknown groups
            // find no title and add no group.
            String title = groupTitles.get(cursor.getLong(2));
            if (!DataUtils.isEmpty(title)) {
                GroupInfo group = new GroupInfo();
                group.setName(title);
                contact.groups.add(group);
            }
        }
    }

    /**
     * Group ids and names; keyed by name when byTitle
     */
    private static Map loadGroups(ContentResolver resolver, boolean byTitle) {
        // Untyped because byTitle swaps keys and values: title to Long id, or Long id to title;
        // two groups with the same title keep the one read last.
        Map groups = new HashMap();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE },
                    Groups.DELETED + "=0", null, null);
            while (DataUtils.moveCursorNext(cursor)) {
                if (byTitle) {
                    groups.put(cursor.getString(1), cursor.getLong(0));
                } else {
                    groups.put(cursor.getLong(0), cursor.getString(1));
                }
            }
        } finally {
            DataUtils.closeCursor(cursor);
        }
        return groups;
    }

    /**
     * Writes a contact to the contacts database (local account), creating missing groups; groupIds
     * caches group name to id
     */
    public void insertContact(ContentResolver resolver, ContactInfo contact, Map<String, Long> groupIds)
            throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Operation 0 creates the raw contact with null account type and name; every data row
        // below points at its result.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
        // A name row is added only when at least one name part is present.
        if (!DataUtils.isEmpty(contact.displayName) || !DataUtils.isEmpty(contact.givenName)
                || !DataUtils.isEmpty(contact.familyName)) {
            ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, contact.displayName)
                    .withValue(StructuredName.GIVEN_NAME, contact.givenName)
                    .withValue(StructuredName.FAMILY_NAME, contact.familyName).build());
        }
        for (ContactInfo.Item phone : contact.phones) {
            ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phone.value)
                    .withValue(Phone.TYPE, phone.type).build());
        }
        for (ContactInfo.Item email : contact.emails) {
            ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, email.value)
                    .withValue(Email.TYPE, email.type).build());
        }
        if (!DataUtils.isEmpty(contact.company) || !DataUtils.isEmpty(contact.title)) {
            ops.add(data(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, contact.company)
                    .withValue(Organization.TITLE, contact.title).build());
        }
        for (ContactInfo.Item address : contact.addresses) {
            ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.FORMATTED_ADDRESS, address.value)
                    .withValue(StructuredPostal.TYPE, address.type).build());
        }
        if (!DataUtils.isEmpty(contact.note)) {
            ops.add(data(Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, contact.note).build());
        }
        // getOrCreateGroup inserts new groups at once, outside the batch, so they exist before
        // applyBatch runs.
        for (GroupInfo group : contact.groups) {
            ops.add(data(GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(GroupMembership.GROUP_ROW_ID, getOrCreateGroup(resolver, group.getName(), groupIds))
                    .build());
        }
        // The whole contact is applied in one batch; any failure reaches the caller as an
        // exception.
        resolver.applyBatch(ContactsContract.AUTHORITY, ops);
    }

    private static ContentProviderOperation.Builder data(String mimeType) {
        // The back-reference fills RAW_CONTACT_ID from the result of operation 0 when the batch is
        // applied.
        return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    private static long getOrCreateGroup(ContentResolver resolver, String title, Map<String, Long> groupIds) {
        // An empty map triggers a load of all live groups keyed by title, so the first lookup
        // fills the cache and later ones are served from it.
        if (groupIds.isEmpty()) {
            groupIds.putAll(loadGroups(resolver, true));
        }
        Long id = groupIds.get(title);
        if (id == null) {
            ContentValues values = new ContentValues();
            values.put(Groups.TITLE, title);
            values.put(Groups.GROUP_VISIBLE, 1);
            Uri uri = resolver.insert(Groups.CONTENT_URI, values);
            // The id comes from the returned row uri; caching it lets later contacts in the same
            // restore reuse the group instead of creating another one.
            id = ContentUris.parseId(uri);
            groupIds.put(title, id);
        }
        return id;
    }
}
