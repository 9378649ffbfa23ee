/*
 * Tests contacts backup end to end, starting from the more menu: it seeds the phone's contacts
 * provider with addContact, backs them up, then lists the backups. One contact is then deleted
 * from the phone, the single backup is restored, and the result is checked with phoneData. Finally
 * that backup is deleted. Every server step runs in the background, so each one is awaited by
 * polling for its result toast (waitFor) or for the list to fill.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** J27: back up the phone's contacts from the more menu, list the backups, restore from one, delete it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackupTest {

    @Test
    public void backupListRestoreDelete() throws Exception {
        Activity main = AppStart.launchLoggedIn("ivan");
        ContentResolver phone = main.getContentResolver();
        // The second contact has no e-mail, which tests a contact with one data row fewer; its raw
        // id is kept so it can be deleted later.
        addContact(phone, "张三", "138 0000 0001", "zhang@example.org");
        long li = addContact(phone, "Li Si", "+8613900000002", null);

        Activity backup = MoreMenuPopupTest.tap(main, R.string.contacts_title);
        backup.findViewById(R.id.btn_backup).performClick();
        // Waits for the done toast, then checks that the same text also shows on the screen.
        waitFor(backup, R.string.contacts_backup_done);
        assertTrue(AppStart.screen(backup).contains(backup.getString(R.string.contacts_backup_done)));

        backup.findViewById(R.id.btn_records).performClick();
        Activity records = AppStart.follow(backup);
        ListView list = (ListView) records.findViewById(R.id.list);
        // The records list fills in the background; polls up to 100 settles until it has a row.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            AppStart.settle();
        }
        // The newest backup is labelled "刚刚" (just now), holds two people and names the device
        // model it came from.
        assertTrue(AppStart.screen(records).contains("刚刚\n2人\n来自：" + Build.MODEL + "\n"));

        // Li Si is lost from the phone; the restore brings him back and leaves 张三 single
        phone.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, li), null, null);
        // leftLayout is the row's restore area, and confirm accepts the dialog that follows.
        confirm(list.getChildAt(0).findViewById(R.id.leftLayout));
        waitFor(records, R.string.contacts_restore_done);
        // Each value appears once: Li Si's name and number are back, and 张三's rows are not
        // doubled. String sorting puts "+" and digits first, then Latin, then Chinese.
        assertEquals("[+8613900000002, 138 0000 0001, Li Si, zhang@example.org, 张三]", phoneData(phone));

        // leftDelete removes the only backup, so the list shows its empty text.
        confirm(list.getChildAt(0).findViewById(R.id.leftDelete));
        waitFor(records, R.string.contacts_delete_done);
        assertTrue(AppStart.screen(records).contains(records.getString(R.string.contacts_records_empty)));
    }

    /**
     * Inserts a raw contact with a null account, then one Data row for each non-null value, and
     * returns the raw contact's id. DATA2 is "2" for the phone and e-mail rows, which are the type
     * columns of those kinds; the name row leaves it null.
     */
    private static long addContact(ContentResolver phone, String name, String number, String email) {
        ContentValues account = new ContentValues();
        account.putNull(RawContacts.ACCOUNT_NAME);
        long id = ContentUris.parseId(phone.insert(RawContacts.CONTENT_URI, account));
        String[][] rows = { { StructuredName.CONTENT_ITEM_TYPE, name }, { Phone.CONTENT_ITEM_TYPE, number },
                { Email.CONTENT_ITEM_TYPE, email } };
        for (String[] row : rows) {
            // A null value (e-mail for Li Si) adds no row.
            if (row[1] != null) {
                ContentValues values = new ContentValues();
                values.put(Data.RAW_CONTACT_ID, id);
                values.put(Data.MIMETYPE, row[0]);
                values.put(Data.DATA1, row[1]);
                values.put(Data.DATA2, row[0].equals(StructuredName.CONTENT_ITEM_TYPE) ? null : "2");
                phone.insert(Data.CONTENT_URI, values);
            }
        }
        return id;
    }

    /** The names, numbers and addresses of the phone's contacts, sorted. */
    private static String phoneData(ContentResolver phone) {
        ArrayList<String> data = new ArrayList<String>();
        // Reads DATA1 of every Data row with no mime type filter, so any kind of row in the
        // provider would be included.
        Cursor c = phone.query(Data.CONTENT_URI, new String[] { Data.DATA1 }, null, null, null);
        while (c.moveToNext()) {
            data.add(c.getString(0));
        }
        c.close();
        // Sorting makes the result independent of the provider's row order.
        Collections.sort(data);
        return data.toString();
    }

    /**
     * Clicks the row's view, then the positive button of the newest AlertDialog.
     */
    private static void confirm(android.view.View row) throws InterruptedException {
        row.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitFor(Activity activity, int toast) throws InterruptedException {
        // Polls up to 200 settles until the toast with that string has been shown, then asserts
        // it.
        for (int i = 0; i < 200 && !ShadowToast.showedToast(activity.getString(toast)); i++) {
            AppStart.settle();
        }
        assertTrue(ShadowToast.showedToast(activity.getString(toast)));
    }
}
