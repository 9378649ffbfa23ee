/*
 * Drives the cloud tab of the main screen against the test server. Helpers store files through
 * CloudClient with the logged-in user's token, pick a category in the tab bar's popup grid, find a
 * laid-out list row by its leading text, and poll until the tab shows a text. Each test logs a
 * named user in and uploads files, then checks paging, sorting, albums, album download, pull to
 * refresh, the offline cache and retry, taps, selection counts, download marks, video metadata and
 * a late thumbnail callback. The backup banner and gallery tests reuse these static helpers.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.activity.CloudAlbumNodeActivity;
import com.qihoo.yunpan.phone.activity.DownloadSingleFileActivity;
import com.qihoo.yunpan.phone.activity.MoreMenuPopupTest;
import com.qihoo.yunpan.phone.holder.FileItemHolder;
import com.qihoo.yunpanplayer.R;

import cloudserver.CloudServer;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** J11: the cloud tab shows the user's files by category from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumFragmentTest {

    /** The user's finger is on the screen: lists select no row by themselves. */
    @Before
    public void touchMode() {
        // Set before every test because later asserts count checked rows and read row views, and a
        // selection that moved by itself would change both.
        new Instrumentation().setInTouchMode(true);
    }

    /** Stores a file (content: its path; a .png: a 40x30 picture) in the logged-in user's cloud drive; returns its node. */
    public static JSONObject upload(String path) throws Exception {
        // The content is the path's bytes, so files with different paths have different content.
        File f = File.createTempFile("upload", ".bin");
        Files.write(f.toPath(), path.getBytes("UTF-8"));
        // For a .png, ImageIO overwrites those bytes with a blank 40x30 RGB picture, and the album
        // cover check later expects exactly that width and height.
        if (path.endsWith(".png")) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        }
        try {
            // Reads the current user's token, so a user must already be logged in (the tests call
            // launchLoggedIn first).
            return CloudClient.upload("/file/upload", f, null, "token", CoreManager.getInstance().getUser().token, "path", path);
        } finally {
            // The temporary file is removed even when the upload throws.
            f.delete();
        }
    }

    /**
     * The cloud tab is page 1 of the main pager, and the cast assumes that page's item is a
     * CloudAlbumFragment.
     */
    static CloudAlbumFragment tab(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        return (CloudAlbumFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    /** Waits until the cloud tab shows the text; returns its texts. */
    static String waitFor(Activity main, String text) throws Exception {
        // Starts empty, so an empty target text matches at once and no pass runs.
        String texts = "";
        // Each pass calls settle, refreshes the screen and re-reads only the tab's texts. After
        // 100 passes the assert fails and reports the last texts seen.
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            AppStart.settle();
            AppStart.screen(main);
            texts = AppStart.texts(tab(main).getView());
        }
        assertTrue(texts, texts.contains(text));
        return texts;
    }

    /** Picks a category (0 images, 1 documents, 2 music, 3 video) in the tab bar's drop-down. */
    static void category(Activity main, int position) {
        // The latest popup window of the application is read, so it must be the drop-down this
        // click just opened.
        main.findViewById(R.id.tab1).performClick();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) popup.findViewById(R.id.gridView)).performItemClick(null, position, position);
    }

    /** The row of the file list that shows the name (laid out on the screen). */
    static View row(Activity main, String name) {
        // Only children currently laid out are searched, so a row scrolled off the screen throws.
        ListView list = tab(main).listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The name must be followed by a newline, so looking for "d1.txt" does not match the
            // row of "d10.txt".
            if (AppStart.texts(list.getChildAt(i)).startsWith(name + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Images as timeline and albums, documents paged through the footer (checks kept), music empty; sort by name. */
    @Test
    public void categoriesShowTheUsersFilesPagedAndSorted() throws Exception {
        Activity main = AppStart.launchLoggedIn("dora");
        // The empty-photo message shows that the tab has loaded before any file exists.
        waitFor(main, main.getString(R.string.ca_no_photo));
        upload("/photos/a.jpg");
        upload("/photos/b.jpg");
        upload("/相册/trip/c.png");
        // 101 documents are uploaded from d100 down to d0, so d0 is the newest and the set is one
        // larger than the first page of 100.
        for (int i = 100; i >= 0; i--) {
            upload("/docs/d" + i + ".txt");
        }

        category(main, 1);
        String texts = waitFor(main, "d0.txt");
        // The default order puts d0 before d1, which matches newest first.
        assertTrue(texts, texts.indexOf("d0.txt") < texts.indexOf("d1.txt"));
        assertFalse(texts, texts.contains("a.jpg"));
        CloudAlbumFragment tab = tab(main);
        assertEquals(100, tab.fileAdapter.getCount());
        row(main, "d0.txt").performLongClick(); // a check on the first page outlives the next one
        tab.footerView.performClick();
        // The footer loads the next page. The loop polls until the count leaves 100, for at most
        // 100 passes.
        for (int i = 0; i < 100 && tab.fileAdapter.getCount() == 100; i++) {
            AppStart.settle();
        }
        assertEquals(101, tab.fileAdapter.getCount());
        // The extra row is d100, the oldest upload, and the check set on d0 still counts as 1.
        assertEquals("d100.txt", ((FileItem) tab.fileAdapter.getItem(100)).name);
        assertEquals(1, tab.fileAdapter.getCheckedCount());
        main.onBackPressed();

        // Menu item 1 sorts by name, which is a text order: d0.txt, d1.txt, d10.txt, d100.txt, and
        // so on, so item 1 is d1.txt.
        LocalVideoOperationsTest.openSortMenu(main).performItemClick(null, 1, 1);
        waitFor(main, "d10.txt");
        assertEquals("d1.txt", ((FileItem) tab.fileAdapter.getItem(1)).name);
        // Item 0 restores the default sort, so the later categories are read in that order.
        LocalVideoOperationsTest.openSortMenu(main).performItemClick(null, 0, 0);

        category(main, 2);
        waitFor(main, main.getString(R.string.category_music_empty));
        category(main, 0);
        texts = waitFor(main, "a.jpg");
        // In the timeline the newer c.png comes before b.jpg, and its folder name appears as well.
        assertTrue(texts, texts.indexOf("c.png") < texts.indexOf("b.jpg") && texts.contains("相册"));
        main.findViewById(R.id.ca_tab_album).performClick();
        texts = waitFor(main, "trip");
        // Each album is shown as its folder name followed by its picture count.
        assertTrue(texts, texts.contains("photos\n2张") && texts.contains("trip\n1张"));
        // The trip album's cover is its picture; a cover opens its album's screen (row 0 follows the pull header).
        ImageView cover = (ImageView) ((ViewGroup) tab.listView.getChildAt(1)).getChildAt(1).findViewById(R.id.ca_bg);
        // Polls up to 60 passes until the cover is a bitmap 40 wide, which is the uploaded picture
        // rather than a placeholder.
        for (int i = 0; i < 60 && !(cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 40); i++) {
            AppStart.settle();
        }
        assertEquals(30, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
        // A tap on the photos cell's cover must start the album screen.
        View cell = ((ViewGroup) tab.listView.getChildAt(1)).getChildAt(0);
        cell.findViewById(R.id.ca_bg).performClick();
        assertEquals(CloudAlbumNodeActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A downloaded album keeps its cloud folder's path.
        cover.performLongClick();
        main.findViewById(R.id.ca_container).findViewById(R.id.btnDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick(); // on mobile data: go on
        // Polls until the dialog with an OK button replaces the mobile-data prompt.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().findViewById(R.id.btnOK) == null; i++) {
            AppStart.settle();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // 共1个文件: download
        // The download lands under the storage root at the cloud path without its leading slash.
        File c = new File(CoreManager.getInstance().getStorageInfo().rootPath, "相册/trip/c.png");
        for (int i = 0; i < 100 && !c.exists(); i++) {
            AppStart.settle();
        }
        assertTrue(c.exists());
    }

    /** Pull to refresh reloads with a banner; offline the cached first page shows, else the error and retry. */
    @Test
    public void refreshOfflineCacheAndRetry() throws Exception {
        Activity main = AppStart.launchLoggedIn("emil");
        upload("/docs/x.txt");
        category(main, 1);
        waitFor(main, "x.txt");
        upload("/docs/y.txt");
        // While this lock is held the reload waits, so the refreshing header is seen above the old
        // row x.txt. The new y.txt appears only after the block exits.
        synchronized (CloudServer.class) { // the server holds the reload while the header shows
            LocalVideoListTest.drag(tab(main).refreshView, 10, 600);
            waitFor(main, "正在刷新\nx.txt");
        }
        waitFor(main, "y.txt");
        waitFor(main, main.getString(R.string.refreshed));

        // Switching away and back makes the documents reload while offline.
        category(main, 2);
        waitFor(main, main.getString(R.string.category_music_empty));

        // With a base URL that cannot be reached, the cached first page still lists both files and
        // a toast reports the network.
        CloudClient.setBaseUrl(main, "http://127.0.0.1:1");
        category(main, 1);
        String texts = waitFor(main, "y.txt");
        assertTrue(texts, texts.contains("x.txt"));
        assertEquals(main.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        // Video was never loaded, so nothing is cached and the retry control shows. Restarting the
        // server and tapping retry gives the empty video message without retry.
        category(main, 3);
        waitFor(main, main.getString(R.string.ca_retry));
        CloudClient.setBaseUrl(main, CloudServer.start());
        main.findViewById(R.id.ca_retry).performClick();
        texts = waitFor(main, main.getString(R.string.category_video_empty));
        assertFalse(texts, texts.contains(main.getString(R.string.ca_retry)));
    }

    /** A tap opens the detail screen (the "new" mark stays on it); long press selects with a count. */
    @Test
    public void tapOpensTheFileAndLongPressSelects() throws Exception {
        Activity main = AppStart.launchLoggedIn("finn");
        upload("/docs/p.txt");
        upload("/docs/q.txt");
        category(main, 1);
        waitFor(main, "q.txt");
        // The click starts the detail screen with the FileItem as the serializable "node" extra.
        // The row then reads "p.txt~New~".
        row(main, "p.txt").performClick();
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadSingleFileActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p.txt", ((FileItem) detail.getSerializableExtra("node")).name);
        waitFor(main, "p.txt~New~");

        // The long press enters select mode with the operation bar, and tapping the other row's
        // check view raises the count to 2.
        row(main, "q.txt").performLongClick();
        CloudAlbumFragment tab = tab(main);
        assertTrue(tab.operationBar.isShowing());
        waitFor(main, "已选 1 个");
        row(main, "p.txt").findViewById(R.id.check).performClick();
        waitFor(main, "已选 2 个");
        // Back leaves select mode and resets operationMode to 0.
        main.onBackPressed();
        assertFalse(tab.fileAdapter.isSelectMode());
        assertEquals(0, tab.operationMode);

        // A download's state shows on its row: here it fails, the server being out of reach.
        CloudClient.setBaseUrl(main, "http://127.0.0.1:1");
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        // Items are newest first: q.txt at 0 and p.txt at 1.
        files.add((FileItem) tab.fileAdapter.getItem(1));
        CoreManager.getInstance().getDownloadManager().download(files);
        View status = row(main, "p.txt").findViewById(R.id.statusView);
        // The row is looked up again on each pass because the list may rebind its views, and the
        // status is read until it turns visible, for at most 60 passes.
        for (int i = 0; i < 60 && status.getVisibility() != View.VISIBLE; i++) {
            AppStart.settle();
            AppStart.screen(main);
            status = row(main, "p.txt").findViewById(R.id.statusView);
        }
        assertEquals(R.drawable.job_status_fail, Shadows.shadowOf(status.getBackground()).getCreatedFromResId());
    }

    /** A downloaded video's row shows it downloaded with its duration; deleted from disk, no longer downloaded. */
    @Test
    public void downloadedVideoShowsItsStateAndDuration() throws Exception {
        Activity main = AppStart.launchLoggedIn("gail");
        upload("/movies/v.mp4");
        // The metadata is keyed by the path where the download lands. The duration of 65000 ms
        // shows as 00:01:05.
        File copy = new File(CoreManager.getInstance().getStorageInfo().rootPath, "movies/v.mp4");
        ShadowMediaMetadataRetriever.addMetadata(copy.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(copy.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(copy.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        category(main, 3);
        waitFor(main, "v.mp4");
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        files.add((FileItem) tab(main).fileAdapter.getItem(0));
        CoreManager.getInstance().getDownloadManager().download(files);
        assertTrue(waitFor(main, "00:01:05").contains("v.mp4\n320x240"));
        View status = row(main, "v.mp4").findViewById(R.id.statusView);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.job_status_finished, Shadows.shadowOf(status.getBackground()).getCreatedFromResId());
        // With the local copy deleted, rebinding hides the status mark.
        assertTrue(copy.delete());
        tab(main).fileAdapter.notifyDataSetChanged();
        AppStart.settle();
        assertEquals(View.GONE, row(main, "v.mp4").findViewById(R.id.statusView).getVisibility());
    }

    /** A video row's thumbnail callback that arrives after 切换帐号 logged the user out does nothing. */
    @Test
    public void thumbnailArrivingAfterChangeOfAccountIsIgnored() throws Exception {
        Activity main = AppStart.launchLoggedIn("hugo");
        upload("/movies/w.mp4");
        category(main, 3);
        waitFor(main, "w.mp4");
        // The holder is taken from the row's tag before the account change, so the callback below
        // reaches a holder whose user has gone.
        FileItemHolder row = (FileItemHolder) row(main, "w.mp4").getTag();
        MoreMenuPopupTest.entry(main, R.string.change_account);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        row.onLoadingFailed(null, null, null);
        // The screen that follows has the register button, which shows the app stayed on the
        // logged-out path.
        assertNotNull(AppStart.follow(main).findViewById(R.id.register));
    }
}
