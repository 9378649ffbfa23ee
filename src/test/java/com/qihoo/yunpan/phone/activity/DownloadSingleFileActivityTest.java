/*
 * Tests the detail screen of a cloud file and its operations: online play, download, rename,
 * delete, move, link sharing and mail. Files are stored on CloudServer with upload, using the
 * logged-in user's token. category and tapRow select the file in the cloud tab, and open follows
 * that tap to the DownloadSingleFileActivity. The tests then press the screen's buttons and check
 * toasts, started intents, files under the storage root, and the server state read back with
 * CloudClient.call. finished and returnResult close a screen and pass its result to its opener,
 * and waitFor and the other loops poll with AppStart.settle until background work shows. upload,
 * category, finished and waitFor are public.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo.vplayer.PlayerActivity;
import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpanplayer.R;

import cloudserver.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** J13-J17: the detail screen of a cloud file, opened from the cloud tab, and its operations. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSingleFileActivityTest {

    /** Stores a file with that text in the logged-in user's drive. */
    public static void upload(String path, String text) throws Exception {
        // The text is written to a temporary file as UTF-8, uploaded to /file/upload with the
        // token and target path as parameters, and the file is deleted afterwards.
        File f = File.createTempFile("upload", ".bin");
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        CloudClient.upload("/file/upload", f, null, "token", CoreManager.getInstance().getUser().token, "path", path);
        f.delete();
    }

    /** Picks the category (1 documents, 3 video) in the cloud tab's drop-down. */
    public static void category(Activity main, int category) {
        main.findViewById(R.id.tab1).performClick();
        // The drop-down is the application's latest popup window; the category number is passed as
        // both position and id.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) popup.findViewById(R.id.gridView)).performItemClick(null, category, category);
    }

    /** Picks the category in the cloud tab and taps the file's row. */
    static void tapRow(Activity main, int category, String name) throws Exception {
        category(main, category);
        // The list loads in the background; each pass settles and renders, up to 100 times, until
        // tap finds a row starting with the name.
        for (int i = 0; i < 100 && !tap(main.getWindow().getDecorView(), name); i++) {
            AppStart.settle();
            AppStart.screen(main);
        }
    }

    /** The detail screen of the file, opened from its row in the cloud tab. */
    static DownloadSingleFileActivity open(Activity main, int category, String name) throws Exception {
        tapRow(main, category, name);
        // The cast fails if the tap did not start the detail screen.
        return (DownloadSingleFileActivity) AppStart.follow(main);
    }

    /** Clicks the clickable view around the text shown first; false when it is not shown. */
    static boolean tap(View v, String text) {
        // Depth-first search: the first TextView whose text starts with the given text wins, so
        // "old.txt" would also match "old.txt.bak". From that view it climbs to the nearest
        // ancestor with a click listener and returns the result of that click.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p.performClick();
                }
            }
        }
        // Only visible children are searched, so hidden rows and views under GONE parents are
        // skipped.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE && tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A button of the bottom bar's "more" popup. */
    static void more(Activity detail, int button) {
        // The more button shows a popup window, and the button is looked up in that popup's
        // content.
        detail.findViewById(R.id.btnMore).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
    }

    static void network(int type) {
        // Makes a connected network of the given type the active one; tests follow it with a
        // connectivity broadcast so the screen reads it again.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(info);
    }

    /** Waits until the activity finishes, then pauses and destroys it (the host's part). */
    public static void finished(Activity a) throws InterruptedException {
        // Polls up to 100 settles until the screen is finishing, then runs onPause and onDestroy
        // through Instrumentation so the activity's cleanup code runs inside the test.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            AppStart.settle();
        }
        assertTrue(a.isFinishing());
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnDestroy(a);
    }

    /** Closes the screen as the host does and hands its result to the one that opened it. */
    static void back(Activity screen, Activity opener) throws InterruptedException {
        finished(screen);
        AppStart.returnResult(screen, opener);
    }

    /** Waits until the screen shows the text (or, with shown false, no longer shows it). */
    public static String waitFor(Activity a, String text, boolean shown) throws InterruptedException {
        String texts = AppStart.screen(a);
        // Loops until the presence of the text equals shown, up to 100 settles; the assertion
        // carries the last screen text as its message.
        for (int i = 0; i < 100 && texts.contains(text) != shown; i++) {
            AppStart.settle();
            texts = AppStart.screen(a);
        }
        assertEquals(texts, shown, texts.contains(text));
        return texts;
    }

    static String token() {
        return CoreManager.getInstance().getUser().token;
    }

    /** J13: a cloud video plays online in the stored quality; the receiver relabels the button. */
    @Test
    public void videoPlaysOnlineInTheChosenQuality() throws Exception {
        // "0123456789" is ten bytes, so the screen shows "10 B".
        Activity main = AppStart.launchLoggedIn("vera");
        upload("/films/clip.mp4", "0123456789");
        DownloadSingleFileActivity d = open(main, 3, "clip.mp4");
        String texts = AppStart.screen(d);
        assertTrue(texts, texts.contains("clip.mp4\n10 B\n"));
        // Without Wi-Fi the open button carries the "cost" label.
        assertEquals(d.getString(R.string.online_play_video_cost), d.openFileButton.getText().toString());

        // Choosing normal quality shows a prompt toast and adds "&quality=normal" to the player's
        // URL; the player also gets the file name as video_path.
        d.playNormalButton.performClick();
        assertTrue(ShadowToast.showedToast(d.getString(R.string.online_play_video_normal_prompt)));
        d.openFileButton.performClick();
        AppStart.settle();
        Intent play = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getDataString(), play.getDataString().endsWith("&quality=normal"));
        assertEquals("clip.mp4", play.getStringExtra("video_path"));

        // The original quality streams from /file/stream with no quality parameter and stores play
        // quality 0 in the user settings.
        d.playOriginButton.performClick();
        d.openFileButton.performClick();
        AppStart.settle();
        play = Shadows.shadowOf(d).getNextStartedActivity();
        assertTrue(play.getDataString(), play.getDataString().contains("/file/stream?"));
        assertFalse(play.getDataString(), play.getDataString().contains("quality"));
        assertEquals(0, CoreManager.getInstance().getUserData().settings.getPlayQuality());

        network(ConnectivityManager.TYPE_WIFI);
        // The broadcast makes the screen read the Wi-Fi state and relabel the button as free.
        d.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.settle();
        assertEquals(d.getString(R.string.online_play_video_free), d.openFileButton.getText().toString());
    }

    /** J13: a document downloads, then opens; stop, retry (asked on mobile data), back cancels. */
    @Test
    public void documentDownloadsThenOpens() throws Exception {
        Activity main = AppStart.launchLoggedIn("otto");
        upload("/docs/memo.txt", "memo text");
        upload("/docs/left.txt", "left");
        DownloadSingleFileActivity d = open(main, 1, "memo.txt");
        File local = new File(CoreManager.getInstance().getStorageInfo().rootPath, "docs/memo.txt");
        assertEquals(d.getString(R.string.open_file_need_down), d.openFileButton.getText().toString());

        synchronized (CloudServer.class) { // the server holds the download while it is stopped
            // The server cannot answer while the lock is held, so the stop button is still visible
            // and stopping happens mid-download.
            d.openFileButton.performClick();
            AppStart.settle();
            assertEquals(View.VISIBLE, d.stopButton.getVisibility());
            d.stopButton.performClick();
        }
        // After the lock is released, the stop has taken effect: the open button is back, stop is
        // hidden and no local file exists.
        AppStart.settle();
        assertEquals(View.VISIBLE, d.openFileButton.getVisibility());
        assertEquals(View.GONE, d.stopButton.getVisibility());
        assertFalse(local.exists());

        d.findViewById(R.id.btnDownload).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(d.getString(R.string.continue_to_download), AppStart.texts(ask.getWindow().getDecorView())
                .split("\n")[1]);
        ask.findViewById(R.id.btn_1).performClick();
        finished(d);
        // The downloaded file matches the upload, and the screen then starts a chooser that
        // receives the extension "txt".
        assertEquals("memo text", new String(Files.readAllBytes(local.toPath()), "UTF-8"));
        assertEquals("txt", Shadows.shadowOf(d).getNextStartedActivity().getStringExtra("ExtName")); // RecommendOpenWay

        // With a local copy present, tapping the row starts an ACTION_VIEW of that file straight
        // from the main screen.
        tapRow(main, 1, "memo.txt"); // the local copy opens at once
        AppStart.settle();
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(local.getPath(), view.getData().getPath());

        d = open(main, 1, "left.txt");
        synchronized (CloudServer.class) {
            d.openFileButton.performClick();
            AppStart.settle();
            // Pressing back while the server still holds the download cancels it.
            d.onBackPressed();
        }
        finished(d);
        // Ten more settles let the cancel finish before the checks: no file and no download task
        // remain.
        for (int i = 0; i < 10; i++) {
            AppStart.settle();
        }
        assertFalse(new File(local.getParentFile(), "left.txt").exists());
        assertEquals(0, CoreManager.getInstance().downloadTasks().getCount());
    }

    /** J14: the name dialog renames the file on the server; the screen and the list show the name; a taken name is refused. */
    @Test
    public void renameShowsTheNewName() throws Exception {
        Activity main = AppStart.launchLoggedIn("rita");
        upload("/docs/old.txt", "x");
        DownloadSingleFileActivity d = open(main, 1, "old.txt");
        more(d, R.id.btnRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.file_name_view);
        // The dialog selects the name without its extension, "old" of "old.txt".
        assertEquals("old", name.getText().subSequence(name.getSelectionStart(), name.getSelectionEnd()).toString());
        name.setText("new.txt");
        dialog.findViewById(R.id.btnOK).performClick();
        waitFor(d, "new.txt\n", true);
        assertTrue(ShadowToast.showedToast(d.getString(R.string.rename_success)));
        // A second file takes the name, so the next rename is refused with the server's message.
        upload("/docs/taken.txt", "y");
        more(d, R.id.btnRename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.file_name_view)).setText("taken.txt");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        for (int i = 0; i < 100 && !ShadowToast.showedToast("已有同名文件"); i++) { // the server's text
            AppStart.settle();
        }
        assertTrue(ShadowToast.showedToast("已有同名文件"));
        d.onBackPressed();
        // Closing passes the result to the main screen, whose list then drops old.txt and shows
        // new.txt.
        back(d, main);
        String texts = waitFor(main, "old.txt", false);
        assertTrue(texts, texts.contains("new.txt"));
    }

    /** J15: the one-file confirm dialog, the server deletes, the screen closes, the list updates. */
    @Test
    public void deleteClosesTheScreen() throws Exception {
        Activity main = AppStart.launchLoggedIn("dina");
        upload("/docs/gone.txt", "12345");
        upload("/docs/stay.txt", "1");
        DownloadSingleFileActivity d = open(main, 1, "gone.txt");
        more(d, R.id.btnDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String texts = AppStart.texts(confirm.getWindow().getDecorView());
        // The dialog starts with the prompt, the name and the size, "5 B" for the five bytes of
        // "12345".
        assertTrue(texts, texts.startsWith(d.getString(R.string.del_unifile) + "\ngone.txt\n5 B  "));
        confirm.findViewById(R.id.btnOK).performClick();
        finished(d);
        assertTrue(ShadowToast.showedToast(d.getString(R.string.del_success, "gone.txt")));
        AppStart.returnResult(d, main);
        texts = waitFor(main, "gone.txt", false);
        assertTrue(texts, texts.contains("stay.txt"));
        // The server's category listing no longer contains the file.
        assertFalse(CloudClient.call("/file/category", "token", token(), "category", "2").toString().contains("gone"));
    }

    /** J16: the folder picked in SelectCloudDirActivity; the server and the local copy move. */
    @Test
    public void moveIntoAPickedFolder() throws Exception {
        Activity main = AppStart.launchLoggedIn("milo");
        upload("/docs/trip.txt", "trip");
        upload("/box/keep.txt", "k");
        DownloadSingleFileActivity d = open(main, 1, "trip.txt");
        d.findViewById(R.id.btnDownload).performClick(); // a local copy first
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        // Waits until the screen reports the download done, so a local copy exists to be moved.
        waitFor(d, d.getString(R.string.down_suc), true);
        String root = CoreManager.getInstance().getStorageInfo().rootPath;

        more(d, R.id.btnMove);
        SelectCloudDirActivity pick = (SelectCloudDirActivity) AppStart.follow(d);
        waitFor(pick, "box", true);
        // Clicks the "box" row to enter that folder.
        for (int i = 0; i < pick.dirAdapter.getCount(); i++) {
            if ("box".equals(pick.dirAdapter.getItem(i).name)) {
                pick.listView.performItemClick(null, i, i);
            }
        }
        // Waits until keep.txt no longer shows before choosing the current folder.
        waitFor(pick, "keep.txt", false);
        pick.findViewById(R.id.select_dir).performClick();
        // The picker's result goes back to the detail screen, which moves the file and closes.
        AppStart.returnResult(pick, d);
        finished(d);
        assertTrue(ShadowToast.showedToast(d.getString(R.string.move_success, "trip.txt", "box")));
        // The local copy moved from docs to box along with the server file.
        assertEquals("trip", new String(Files.readAllBytes(new File(root, "box/trip.txt").toPath()), "UTF-8"));
        assertFalse(new File(root, "docs/trip.txt").exists());
        // The server's JSON escapes slashes, so the new path appears as "\/box\/trip.txt".
        assertTrue(CloudClient.call("/file/category", "token", token(), "category", "2").toString()
                .contains("\"path\":\"\\/box\\/trip.txt\""));
    }

    /** The share chooser of the detail screen's share button. */
    static View share(Activity detail) {
        detail.findViewById(R.id.btnShare).performClick();
        // The chooser is the newest dialog; its decor view holds the channel buttons.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The intent the channel starts once the server has made the link. */
    static Intent channel(Activity detail, int button) throws InterruptedException {
        // After the click, polls up to 100 settles for the activity that the channel starts;
        // returns null if none starts.
        share(detail).findViewById(button).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            AppStart.settle();
            next = Shadows.shadowOf(detail).getNextStartedActivity();
        }
        return next;
    }

    /** Types the text one key at a time. */
    static void type(AutoCompleteTextView input, String text) throws InterruptedException {
        // Appends one character at a time so the field's text watchers see every key, then settles
        // so suggestions can update.
        input.requestFocus();
        for (char c : text.toCharArray()) {
            input.append(String.valueOf(c));
        }
        AppStart.settle();
    }

    static AutoCompleteTextView input(View v) {
        // Returns v itself if it is an AutoCompleteTextView; otherwise it walks the children and
        // returns the first one that either is that field or contains it, searching depth-first.
        for (int i = 0; !(v instanceof AutoCompleteTextView); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (child instanceof AutoCompleteTextView || child instanceof ViewGroup && input(child) != null) {
                return child instanceof AutoCompleteTextView ? (AutoCompleteTextView) child : input(child);
            }
        }
        return (AutoCompleteTextView) v;
    }

    /** J17: the server's link and password copied, by SMS, to other apps, to WeChat when installed (the start's graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareALink() throws Exception {
        Activity main = AppStart.launchLoggedIn("sara");
        upload("/docs/s.txt", "shared text");
        DownloadSingleFileActivity d = open(main, 1, "s.txt");
        View chooser = share(d);
        // The WeChat button stays hidden while com.tencent.mm is not installed.
        assertEquals(View.GONE, chooser.findViewById(R.id.btnWeiXin).getVisibility());
        chooser.findViewById(R.id.btnShareLink).performClick();
        ClipboardManager clipboard = d.getSystemService(ClipboardManager.class);
        for (int i = 0; i < 100 && !clipboard.hasPrimaryClip(); i++) {
            AppStart.settle();
        }
        // The copied text is split at the full-width colon and at spaces into label, link, label
        // and password.
        String[] copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString().split("：| ");
        // Rebuilding the text from the share_url format with the link and password must give back
        // the same string.
        assertEquals(d.getString(R.string.share_url, copied[1], copied[3]), copied[0] + "：" + copied[1] + " " + copied[2] + "：" + copied[3]);
        // Fetching the link with "?pwd=" and the password returns the shared file's content.
        try (InputStream in = new URL(copied[1] + "?pwd=" + copied[3]).openStream()) {
            assertEquals("shared text", new java.util.Scanner(in, "UTF-8").nextLine());
        }

        Intent sms = channel(d, R.id.btnShareSMS);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("/s/"));
        assertEquals(Intent.ACTION_CHOOSER, channel(d, R.id.btnOthers).getAction());

        // Installing the package makes both WeChat buttons appear the next time the chooser opens.
        Shadows.shadowOf(d.getPackageManager()).installPackage(new PackageInfo() { { packageName = "com.tencent.mm"; } });
        assertEquals(View.VISIBLE, share(d).findViewById(R.id.btnFriends).getVisibility());
        Intent weixin = channel(d, R.id.btnWeiXin);
        assertEquals("com.tencent.mm", weixin.getPackage());
        assertTrue(weixin.getStringExtra(Intent.EXTRA_TEXT).contains("/s/"));
        String moments = channel(d, R.id.btnFriends).getStringExtra(Intent.EXTRA_TEXT); // the text once, then the link
        // The moments text has no slash before the link, holds the file name, then one space and
        // an http link containing /s/.
        assertTrue(moments, moments.matches("[^/]*s\\.txt[^/]* http://[^ ]*/s/[^ ]*"));
        // The file name appears only once in the moments text.
        assertEquals(moments, moments.indexOf("s.txt"), moments.lastIndexOf("s.txt"));
    }

    /** J17: e-mail: recipients typed with suggestions or taken from the contacts, removed, sent. */
    @Test
    public void mailALink() throws Exception {
        Activity main = AppStart.launchLoggedIn("emma");
        upload("/docs/m.txt", "m");
        DownloadSingleFileActivity d = open(main, 1, "m.txt");
        share(d).findViewById(R.id.btnSendMail).performClick();
        SendEmailActivity mail = (SendEmailActivity) AppStart.follow(d);
        mail.findViewById(R.id.btn_send).performClick();
        // Sending with no recipient shows an alert instead of sending.
        assertEquals(d.getString(R.string.email_no_recipient), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString());

        AutoCompleteTextView input = input(mail.emailInput);
        type(input, "bob@gm");
        assertEquals("bob@gmail.com", input.getAdapter().getItem(0));
        input.showDropDown();
        AppStart.settle();
        input.setListSelection(0);
        input.performCompletion();
        // A semicolon ends an address, so this adds a second recipient.
        type(input, "amy@example.org;");
        assertEquals(java.util.Arrays.asList("bob@gmail.com", "amy@example.org"), mail.recipients);
        // Rendering the screen creates the recipient rows, so child 1 exists for the delete below.
        AppStart.screen(mail);
        mail.recipientList.getChildAt(1).findViewById(R.id.btnDel).performClick();
        assertEquals(java.util.Arrays.asList("bob@gmail.com"), mail.recipients);
        mail.findViewById(R.id.btn_send).performClick();
        // Sending closes the screen and shows the success toast.
        finished(mail);
        assertTrue(ShadowToast.showedToast(d.getString(R.string.email_successfully_sent_to)));

        share(d).findViewById(R.id.btnSendMail).performClick();
        mail = (SendEmailActivity) AppStart.follow(d);
        mail.findViewById(R.id.btn_contacts).performClick();
        View contacts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The list in the dialog gets no rows until it is laid out, so the decor view is measured
        // at 480 wide and at most 800 high, then laid out.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        contacts.layout(0, 0, 480, contacts.getMeasuredHeight());
        // The address sent to earlier is listed, and tapping it adds it as the single recipient.
        assertTrue(tap(contacts, "bob@gmail.com"));
        assertEquals(java.util.Arrays.asList("bob@gmail.com"), mail.recipients);
    }
}
