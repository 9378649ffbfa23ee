/*
 * Exercises the transfer screen, the failed-transfer list and the main screen's transfer bar
 * against the test cloud server. Helpers write or skip files in the app's cache folder and queue
 * them as uploads into /t/. They also switch the shadowed connection off and on, and poll a
 * screen's joined texts until a wanted text shows and none of the unwanted ones do. The tests
 * pause, resume, delete and clear tasks through the screen's menu and per-row option dialogs,
 * retry or remove failures, and check completion counts in the transfer tables. One test holds the
 * CloudServer class lock so that an upload's bytes go out but no reply comes back until after
 * pauseAll.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.database.TransferQueries;
import com.qihoo.yunpan.core.manager.BaseManager;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpanplayer.R;

import cloudserver.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J19: the transfer screen, the failed list and the main screen's transfer bar. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    /**
     * The first active network seen is kept so online(true) can put it back after online(false)
     * has set none.
     */
    static NetworkInfo network;

    /** Turns the device's connection off (false) or back on. */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read only while still null, so even when the first call turns the connection off, the
        // network is captured before it is removed.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** A file of 1000 bytes of the name in the cache folder. */
    static File write(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 1000 zero bytes, which the screens show as "1000 B".
            out.write(new byte[1000]);
        }
        return f;
    }

    /** Queues uploads of new files of the names into /t/. */
    static void queueUploads(String... names) throws Exception {
        queue(true, names);
    }

    /** Queues uploads of files that are not there, so they fail ("file not found"). */
    static void queueFailing(String... names) throws Exception {
        queue(false, names);
    }

    private static void queue(boolean write, String... names) throws Exception {
        ArrayList<UploadEntry> entries = new ArrayList<UploadEntry>();
        for (String name : names) {
            // For failing uploads only the path is built and no file is written, so the upload
            // later fails because the file is missing.
            File f = write ? write(name) : new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each remote path is /t/ plus the name; for example "a.mp4" goes to "/t/a.mp4".
            entries.add(UploadEntry.fromPath(f.getPath(), "/t/" + name));
        }
        CoreManager.getInstance().getTransferManager().addUploads(entries, "/t/");
    }

    /** Waits up to 5 s until the screen shows the text and none of the absent ones; returns its texts. */
    public static String waitFor(Activity activity, String text, String... absent) throws Exception {
        String texts = "";
        // Up to 100 rounds of settling and re-reading the whole screen. The texts start empty, so
        // the first check fails and at least one settle always runs unless the wanted text is
        // itself empty.
        for (int i = 0; i < 100 && !shows(texts, text, absent); i++) {
            AppStart.settle();
            texts = AppStart.screen(activity);
        }
        // The last texts read are the failure message, so a timeout shows what the screen held
        // instead.
        assertTrue(texts, shows(texts, text, absent));
        return texts;
    }

    /**
     * Any absent text fails the check before the wanted text is looked at; for example, in the
     * pause step, absent "全部暂停" keeps it waiting until that label is gone.
     */
    private static boolean shows(String texts, String text, String... absent) {
        for (String a : absent) {
            if (texts.contains(a)) {
                return false;
            }
        }
        return texts.contains(text);
    }

    /** The transfer bar's text, retry and close views (null when no bar shows). */
    static View bar(Activity main, int child) {
        ViewGroup box = (ViewGroup) main.findViewById(R.id.transfer_bar_container);
        // The container holds the bar as its first child when one shows; child indices 0, 1 and 2
        // select the bar's views in the order the method comment gives, and an empty container
        // yields null.
        return box.getChildCount() == 0 ? null : ((ViewGroup) box.getChildAt(0)).getChildAt(child);
    }

    /** Opens the screen from the main screen's transfer bar, pauses all, starts all, clears the completed uploads. */
    @Test
    public void barOpensUploadsThatPauseStartAndClear() throws Exception {
        Activity main = AppStart.launchLoggedIn("ann");
        // Offline first, so both queued uploads stay waiting ("等待网络", "等待中") and can be paused
        // before any byte is sent.
        online(false);
        queueUploads("a.mp4", "b.mp4");
        waitFor(main, "正在上传 2 个，下载 0 个");
        bar(main, 0).performClick();
        Activity screen = AppStart.follow(main);
        waitFor(screen, "a.mp4\n等待网络\n0 B/1000 B\nb.mp4\n等待中\n0 B/1000 B\n全部暂停", "全部开始");

        screen.findViewById(R.id.pause_trans).performClick();
        // Pause all asks through an AlertDialog, whose positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen, "已暂停，点击继续\na.mp4\n已暂停\n0 B/1000 B\nb.mp4\n已暂停\n0 B/1000 B\n全部开始", "全部暂停");

        online(true);
        screen.findViewById(R.id.continue_trans).performClick();
        // Start all asks through the app's own dialog, where btn_1 confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        // Absent "全部" and "预计" make it wait until both start/pause-all labels and the time
        // estimate have gone, that is, until nothing is left in progress.
        waitFor(screen, "a.mp4\n已上传\n1000 B\nb.mp4\n已上传", "全部", "预计");
        // With both uploads done, the main screen's bar is removed.
        assertEquals(null, bar(main, 0));

        screen.findViewById(R.id.right_zone).performClick();
        // Clearing completed empties the list, yet the count below still finds 2: the completed
        // upload history stays in the database.
        option(screen.getString(R.string.transfer_clear_completed));
        waitFor(screen, "当前没有传输任务");
        assertEquals(2, TransferQueries.countCompletedTransfers(CoreManager.getInstance().getDatabase(), true).intValue());
    }

    /** Paused after its last byte was sent, an upload that the server then stores ends finished (not paused at 100 %). */
    @Test
    public void uploadPausedAfterItsLastByteEndsFinished() throws Exception {
        AppStart.launchLoggedIn("dee");
        TransferManager.Queue uploads = CoreManager.getInstance().uploadTasks();
        AlbumItem up;
        // While this test holds the CloudServer class lock, the server holds its reply, so the
        // upload can send every byte but not be told it is stored.
        synchronized (CloudServer.class) { // the server holds its reply
            queueUploads("f.mp4");
            up = uploads.getTasks().get(0);
            // Polls every 50 ms, for up to 100 rounds, until progress reaches 100; each getTasks
            // call refreshes the live task item, as noted in upload.
            for (int i = 0; i < 100 && up.progress < 100; i++) {
                Thread.sleep(50);
                uploads.getTasks();
            }
            // Pausing happens while the reply is still held, so the pause lands after the last
            // byte but before the server has answered.
            uploads.pauseAll();
        }
        // Once the lock is released, the server answers; the task must then reach status 10000
        // (the value finished in UploadActivityTest counts) rather than stay paused.
        for (int i = 0; i < 100 && uploads.getTasks().get(0).status != 10000; i++) {
            AppStart.settle();
        }
        assertEquals(10000, uploads.getTasks().get(0).status);
    }

    /** Uploads a file of the name and waits until it is done; returns the cloud's file. */
    static FileItem upload(String name) throws Exception {
        queueUploads(name);
        List<AlbumItem> tasks = CoreManager.getInstance().uploadTasks().getTasks();
        // The last task in the list is the one just queued.
        AlbumItem up = tasks.get(tasks.size() - 1);
        for (int i = 0; i < 100 && up.status != 10000; i++) {
            AppStart.settle();
            CoreManager.getInstance().uploadTasks().getTasks(); // the task's item is live: a read updates it
        }
        // A FileItem built from the task's node id, the name and the remote path, which is enough
        // for the download manager to fetch the file back.
        FileItem file = new FileItem();
        file.nid = up.nid;
        file.name = name;
        file.path = up.remotePath;
        return file;
    }

    /** The row dialog pauses, resumes and deletes one task; the download tab; clear all takes the history too. */
    @Test
    public void rowDialogAndDownloadTabAndClearAll() throws Exception {
        Activity main = AppStart.launchLoggedIn("bob");
        FileItem file = upload("c.mp4");
        // Offline, so the download waits for the network and can be paused from the row dialog.
        online(false);
        CoreManager.getInstance().getDownloadManager().download(Collections.singletonList(file));
        waitFor(main, "正在上传 0 个，下载 1 个");
        bar(main, 0).performClick();
        Activity screen = AppStart.follow(main);
        waitFor(screen, "c.mp4\n等待网络");
        ListView list = (ListView) screen.findViewById(R.id.list);
        // Clicking a row opens its option dialog; option then taps the entry that shows the given
        // text.
        list.performItemClick(null, 0, 0);
        option(screen.getString(R.string.transfer_pause));
        waitFor(screen, "c.mp4\n已暂停");
        online(true);
        list.performItemClick(null, 0, 0);
        option(screen.getString(R.string.transfer_resume));
        waitFor(screen, "c.mp4\n已下载\n1000 B");
        // The false flag is the one used here to count the finished download, while the upload
        // checks count with true.
        assertEquals(1, TransferQueries.countCompletedTransfers(CoreManager.getInstance().getDatabase(), false).intValue());

        // tab0 shows the uploads, where c.mp4 from the earlier upload is listed as done.
        screen.findViewById(R.id.tab0).performClick();
        waitFor(screen, "c.mp4\n已上传");
        queueUploads("d.mp4", "e.mp4");
        list.performItemClick(null, 0, 0);
        // Deleting the first row must remove c.mp4 and leave d.mp4 listed.
        option(screen.getString(R.string.transfer_delete_task));
        waitFor(screen, "d.mp4", "c.mp4");

        screen.findViewById(R.id.right_zone).performClick();
        option(screen.getString(R.string.transfer_clear_all));
        // Unlike clear completed, clear all must also empty the history, so both counts become 0.
        waitFor(screen, "当前没有传输任务", "mp4");
        SQLiteDatabase db = CoreManager.getInstance().getDatabase();
        assertEquals(0, TransferQueries.countCompletedTransfers(db, true) + TransferQueries.countCompletedTransfers(db, false));
    }

    /** The failed list: remove one, pull to refresh, retry all, delete all; the bar's retry. */
    @Test
    public void failedListAndBarRetry() throws Exception {
        Activity main = AppStart.launchLoggedIn("cat");
        // Two uploads of missing files plus a download of an unknown node id give the failures
        // that the failed list will show.
        queueFailing("x.mp4", "y.mp4");
        FileItem gone = new FileItem();
        gone.nid = "999";
        gone.name = "n.txt";
        CoreManager.getInstance().getDownloadManager().download(Collections.singletonList(gone));
        // This time the transfer screen is opened through the more menu rather than the bar.
        tapMenu(main, R.string.title_activity_downloading_list);
        Activity screen = AppStart.follow(main);
        waitFor(screen, "2 个任务失败，点击查看\n当前没有传输任务");
        screen.findViewById(R.id.failed_title).performClick();
        TransferFailedActivity failed = (TransferFailedActivity) AppStart.follow(screen);
        waitFor(failed, "x.mp4\n上传失败\ny.mp4\n上传失败\nn.txt\n下载失败");
        ListView list = failed.refreshListView.getRefreshableView();
        // Clicking list position 1 and confirming with btn_1 must remove x.mp4 and leave the rest.
        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        waitFor(failed, "y.mp4\n上传失败\nn.txt", "x.mp4");

        queueFailing("z.mp4");
        waitFor(main, "正在上传 2 个");
        // z.mp4 failed after the list was opened, so it only shows once onRefresh reloads the
        // list.
        failed.onRefresh();
        waitFor(failed, "y.mp4\n上传失败\nz.mp4\n上传失败\nn.txt\n下载失败");
        // Writing y.mp4 before retry all lets its retry succeed while z.mp4 fails again, leaving 1
        // failure and y.mp4 uploaded.
        write("y.mp4");
        failed.findViewById(R.id.retry_fail_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        assertTrue(failed.isFinishing());
        waitFor(screen, "1 个任务失败，点击查看\ny.mp4\n已上传");

        screen.findViewById(R.id.failed_title).performClick();
        failed = (TransferFailedActivity) AppStart.follow(screen);
        failed.findViewById(R.id.del_all_fail_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        assertTrue(failed.isFinishing());
        // Delete all must empty the failed transfers in the database as well as close the list.
        assertEquals(0, TransferQueries.queryFailedTransfers(CoreManager.getInstance().getDatabase()).getCount());

        queueFailing("w.mp4");
        waitFor(main, "正在上传 1 个");
        // The file is written before the bar's retry view is tapped, so the retried upload
        // completes and the bar goes away. That makes 2 completed uploads in total, y.mp4 and
        // w.mp4.
        write("w.mp4");
        bar(main, 1).performClick();
        waitFor(main, "本地视频", "正在上传");
        assertEquals(2, TransferQueries.countCompletedTransfers(CoreManager.getInstance().getDatabase(), true).intValue());
    }

    /** The main screen queues a failed transfer again on errors 2006 and 2008 only. */
    @Test
    public void mainScreenRetriesOnErrors2006And2008Only() throws Exception {
        Activity main = AppStart.launchLoggedIn("fay");
        BaseManager account = CoreManager.getInstance().getAccountObserver();
        // Each round queues one failing upload and writes its file so a retry could succeed. It
        // then notifies the account observer with a NetResult carrying that round's code.
        int[] codes = {3002, 2014, 2006, 2008};
        for (int i = 0; i < codes.length; i++) {
            queueFailing("r" + i + ".mp4");
            waitFor(main, "正在上传 1 个");
            write("r" + i + ".mp4");
            account.notifyListeners(65994753, new NetResult(codes[i], ""));
            // For 3002 and 2014 the failure stays in place and clearFailed drops it before the
            // next round. For 2006 and 2008 the upload is queued again and finishes, which gives
            // the 2 completed uploads checked below.
            if (i < 2) {
                waitFor(main, "正在上传 1 个");
                CoreManager.getInstance().uploadTasks().clearFailed();
            } else {
                waitFor(main, "本地视频", "正在上传");
            }
        }
        assertEquals(2, TransferQueries.countCompletedTransfers(CoreManager.getInstance().getDatabase(), true).intValue());
        // s.mp4 is never written, so no retry can succeed; tapping the bar's third view must still
        // remove the bar.
        queueFailing("s.mp4");
        waitFor(main, "正在上传 1 个");
        bar(main, 2).performClick();
        waitFor(main, "本地视频", "正在上传");
    }

    /** Opens the more menu and taps the entry of that title. */
    static void tapMenu(Activity main, int title) throws Exception {
        main.findViewById(R.id.right_zone).performClick();
        GridView grid = (GridView) Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.more_grid);
        // As in openSettings, every entry with the title is clicked, not just the first.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MoreMenuItem) grid.getAdapter().getItem(i)).titleId == title) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    /** Taps the entry of the open option dialog that shows the text. */
    static void option(String text) {
        // The first child of the latest dialog's content view holds the options as TextViews; the
        // first one whose text matches is clicked.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (text.equals(((TextView) content.getChildAt(i)).getText().toString())) {
                content.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no option shows the text; the error names the text that was looked
        // for.
        throw new AssertionError("no option " + text);
    }
}
