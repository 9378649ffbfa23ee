/*
 * Drives multi-file download and delete on the cloud tab's selection, and exercises
 * RenameOperation and FileDeleteTask directly for their refusals and confirmation texts. Files are
 * uploaded to the test cloud server, rows are ticked through their check boxes, and the operation
 * bar starts each action. Dialog contents are read by laying out the latest dialog and collecting
 * its texts. Waits poll AppStart.settle for up to 100 rounds.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import static com.qihoo.yunpan.phone.activity.DownloadSingleFileActivityTest.category;
import static com.qihoo.yunpan.phone.activity.DownloadSingleFileActivityTest.upload;
import static com.qihoo.yunpan.phone.activity.DownloadSingleFileActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpanplayer.R;

import cloudserver.CloudServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** J15 and J18 on a selection of the cloud tab, and the refusals and confirmations they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CloudFileOperationsTest {

    static FileItem file(String nid, String pid, String name, int type) {
        FileItem f = new FileItem();
        f.nid = nid;
        // The nid is parsed into id, so it must be a decimal long or Long.parseLong throws
        // NumberFormatException.
        f.id = Long.parseLong(nid);
        f.pid = pid;
        f.name = name;
        f.type = type;
        return f;
    }

    /** Ticks the check box of the file's row in the cloud tab. */
    static void check(Activity main, String name) throws InterruptedException {
        // Each round renders the screen and searches it for the row, then settles; after 100
        // rounds without the row it fails with the file name.
        for (int i = 0; i < 100; i++) {
            AppStart.screen(main);
            View row = row(main.getWindow().getDecorView(), name);
            if (row != null) {
                row.findViewById(R.id.check).performClick();
                return;
            }
            AppStart.settle();
        }
        throw new AssertionError(name + " not shown");
    }

    /** The list row (the view holding a check box) that shows the name first. */
    static View row(View v, String name) {
        // The match is by prefix, so a name also finds rows whose text merely starts with it.
        // Walking up the parents stops at the first ancestor whose subtree holds a check box.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(name)) {
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.findViewById(R.id.check) != null) {
                    return p;
                }
            }
        }
        // The search is depth-first in child order and returns the first row found; views that are
        // not groups have no children to visit.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = row(((ViewGroup) v).getChildAt(i), name);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts of the latest dialog, laid out as on the screen. */
    static String dialogTexts() {
        View root = dialog();
        // The dialog is measured 480 wide exactly and at most 800 high, then laid out at its
        // measured height, so its texts come out in screen order.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        return AppStart.texts(root);
    }

    /** A button of the cloud tab's operation bar. */
    static void bar(Activity main, int button) {
        // Looking inside ca_container limits the search to the operation bar, so a view elsewhere
        // with the same id is not clicked.
        main.findViewById(R.id.ca_container).findViewById(button).performClick();
    }

    /** Downloads the selection, which is refused: the dialog's reason; the dialog is closed. */
    static String blocked(Activity main) throws InterruptedException {
        bar(main, R.id.btnDownload);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick(); // on mobile data: go on
        String texts = "";
        // The sizes of a.txt (3 bytes) and b.txt (2 bytes) add up to 5 B, so the summary is
        // complete once "5 B" appears; the "2" in the expected header is the file count.
        for (int i = 0; i < 100 && !texts.contains("5 B"); i++) {
            AppStart.settle();
            texts = dialogTexts();
        }
        assertTrue(texts, texts.startsWith(main.getString(R.string.download) + "\n"
                + main.getString(R.string.get_download_info_over, "2", "5 B") + "\n"));
        dialog().findViewById(R.id.btnCancel).performClick();
        // Line index 2 is the line after the title and the summary, which is the reason the dialog
        // gives.
        return texts.split("\n")[2];
    }

    /** J18: the selection's size against the free space, then the files land at their places. */
    @Test
    public void downloadASelection() throws Exception {
        Activity main = AppStart.launchLoggedIn("dan");
        upload("/docs/a.txt", "aaa");
        upload("/docs/b.txt", "bb");
        upload("/docs/c.txt", "c");
        category(main, 1);
        check(main, "a.txt");
        check(main, "b.txt");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(main.getString(R.string.group_download_nocard), blocked(main));
        AppStart.mountStorage();
        // A total of 100 blocks with 0 free and 0 available makes the free space show as 0 B in
        // the prompt.
        ShadowStatFs.registerStats("/", 100, 0, 0);
        assertEquals(main.getString(R.string.group_download_prompt, "0 B"), blocked(main));

        // Storage is mounted again before the real download, after the 0 B stats of the previous
        // step.
        AppStart.mountStorage();
        bar(main, R.id.btnDownload);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        File docs = new File(CoreManager.getInstance().getStorageInfo().rootPath, "docs");
        // Only b.txt is polled for; a.txt is read right afterwards, so it is expected to be
        // written by then.
        for (int i = 0; i < 100 && !new File(docs, "b.txt").exists(); i++) {
            AppStart.settle();
        }
        assertTrue(ShadowToast.showedToast(main.getString(R.string.toast_start_downloading)));
        assertEquals("aaa", new String(Files.readAllBytes(new File(docs, "a.txt").toPath()), "UTF-8"));
        assertEquals("bb", new String(Files.readAllBytes(new File(docs, "b.txt").toPath()), "UTF-8"));
        // c.txt was never ticked, so it must not be downloaded.
        assertFalse(new File(docs, "c.txt").exists());

        // The one-file progress dialog follows its task and closes when it is done.
        JSONArray nodes = CloudClient.call("/file/category", "token", CoreManager.getInstance().getUser().token,
                "category", "2").getJSONArray("nodes");
        FileItem c = null;
        // The loop keeps the last node named c.txt; if none exists, c stays null.
        for (int i = 0; i < nodes.length(); i++) {
            if ("c.txt".equals(nodes.getJSONObject(i).getString("name"))) {
                c = file(nodes.getJSONObject(i).getString("nid"), "", "c.txt", 0);
            }
        }
        c.path = "/docs/c.txt";
        final FileItem[] done = new FileItem[1];
        // The three steps inside the block depend on the lock: the download is started, the dialog
        // opens, and its text is checked while the server cannot yet finish. Once the lock is
        // released, the polling below lets the download complete.
        synchronized (CloudServer.class) { // the server holds the download while the dialog shows
            CoreManager.getInstance().getDownloadManager().download(Arrays.asList(c));
            new DownloadProgressDialog(main, c, CoreManager.getInstance(), new EmptyCallback<FileItem>() {
                @Override
                public void onListLoaded(FileItem item) {
                    done[0] = item;
                }
            }).execute();
            assertTrue(dialogTexts().startsWith("c.txt\n" + main.getString(R.string.downloading)));
        }
        // Waits up to 100 rounds for the dialog's callback, which receives the finished item.
        for (int i = 0; i < 100 && done[0] == null; i++) {
            AppStart.settle();
        }
        assertEquals(c, done[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(docs, "c.txt").exists());
    }

    /** J15: two files of a selection: their list in the dialog, the server deletes, the list updates. */
    @Test
    public void deleteASelection() throws Exception {
        Activity main = AppStart.launchLoggedIn("del");
        upload("/docs/d1.txt", "1");
        upload("/docs/d2.txt", "2");
        upload("/docs/d3.txt", "3");
        category(main, 1);
        check(main, "d1.txt");
        check(main, "d2.txt");
        bar(main, R.id.btnDelete);
        String texts = dialogTexts();
        // The header for a two-file deletion is formatted with the count 2.
        assertTrue(texts, texts.startsWith(main.getString(R.string.del_two_or_three, 2) + "\n"));
        assertTrue(texts, texts.contains("d1.txt") && texts.contains("d2.txt") && !texts.contains("d3.txt"));
        dialog().findViewById(R.id.btnOK).performClick();
        // The texts returned after the wait must still list d3.txt and no longer list d2.txt.
        texts = waitFor(main, "d1.txt", false);
        assertTrue(texts, texts.contains("d3.txt") && !texts.contains("d2.txt"));
        // The success toast names the first file together with the total count.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.del_success,
                main.getString(R.string.total_files, "d1.txt", 2))));
    }

    /** Rename takes exactly one file, online, not downloading, with a valid name. */
    @Test
    public void renameRefusals() throws Exception {
        // Launched without login; the operations are constructed directly instead of being reached
        // from the tab.
        Activity main = AppStart.launch();
        CoreManager core = CoreManager.getInstance();
        // The status holder reads the same taskStatus map that is edited below, so putting a.id
        // (7, parsed from "7") into it marks the file as downloading.
        NodeDownloadStatusHolder status = new NodeDownloadStatusHolder(core.getDownloadManager().taskStatus,
                core.getSession());
        FileItem a = file("7", "0", "a.txt", 0);
        // The refusals are checked in this order: empty list, more than one file, downloading,
        // offline. The map is cleared before the offline case so that network_disabled is the
        // refusal seen.
        new RenameOperation(main, new ArrayList<FileItem>(), core, status).execute();
        assertEquals(main.getString(R.string.rename_empty), ShadowToast.getTextOfLatestToast());
        new RenameOperation(main, new ArrayList<FileItem>(Arrays.asList(a, file("8", "0", "b", 1))), core, status)
                .execute();
        assertEquals(main.getString(R.string.rename_error), ShadowToast.getTextOfLatestToast());
        core.getDownloadManager().taskStatus.statuses.put(a.id, 1);
        new RenameOperation(main, new ArrayList<FileItem>(Arrays.asList(a)), core, status).execute();
        assertEquals(main.getString(R.string.rename_downloading), ShadowToast.getTextOfLatestToast());
        core.getDownloadManager().taskStatus.statuses.clear();
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved and restored afterwards, so the final rename runs online.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        new RenameOperation(main, new ArrayList<FileItem>(Arrays.asList(a)), core, status).execute();
        assertEquals(main.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);

        new RenameOperation(main, new ArrayList<FileItem>(Arrays.asList(a)), core, status).execute();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name_view)).setText("a/b.txt");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals(main.getString(R.string.file_name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** Delete asks per count: one file, two or three listed, more summed up; backup folders warn. */
    @Test
    public void deleteConfirmations() throws Exception {
        Activity main = AppStart.launch();
        CoreManager core = CoreManager.getInstance();
        new FileDeleteTask(main, new ArrayList<FileItem>(), core).execute();
        assertEquals(main.getString(R.string.cloud_file_del_nums_no), ShadowToast.getTextOfLatestToast());
        ArrayList<FileItem> five = new ArrayList<FileItem>();
        for (int i = 1; i <= 5; i++) {
            five.add(file(String.valueOf(i), "3", "f" + i + ".txt", 0));
        }
        new FileDeleteTask(main, five, core).execute();
        // With five files the dialog gives a summary rather than a list: the title, then the first
        // name and the count.
        assertTrue(dialogTexts().startsWith(main.getString(R.string.del_multifile) + "\n"
                + main.getString(R.string.total_files, "f1.txt", 5) + "\n"));
        new FileDeleteTask(main, five.subList(0, 3), core).execute();
        assertTrue(dialogTexts().startsWith(main.getString(R.string.del_two_or_three, 3)));

        // The folder name is the default backup folder name followed by "-Pixel"; the warning is
        // formatted with the full name and with "Pixel".
        String backup = main.getString(R.string.autobackup_folder_default) + "-Pixel";
        new FileDeleteTask(main, Arrays.asList(file("9", "0", backup, 1)), core).execute();
        assertTrue(dialogTexts().startsWith(main.getString(R.string.del_aoto_backup, backup, "Pixel")));
    }
}
