/*
 * Drives the upload screen's camera, album and file pages on a Robolectric external storage at
 * target/test-storage, which is emptied before each test. Files are written with their own path as
 * content; put can also insert them into the media store with rising datetaken values. Helpers
 * wait on a view's texts, tap grid cells and list rows, pick a cloud folder through the folder
 * screen, and confirm an upload. They then poll until the wanted number of upload tasks reach
 * status 10000. Results are checked by listing the user's cloud files of a category through
 * CloudClient.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpanplayer.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** J21: the upload screen's camera, album and file pages; the chosen cloud folder; the upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    /** One storage folder for every test: the file page compares its root with a path kept for the process. */
    static final File STORAGE = new File("target/test-storage").getAbsoluteFile();

    /**
     * Runs before each test: the storage is emptied and made again, then set as the external
     * storage, so no test sees an earlier test's files.
     */
    @Before
    public void emptyStorage() throws Exception {
        delete(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
    }

    /**
     * Depth-first: children go before their folder, because a folder still holding files is not
     * removed. listFiles gives null for a plain file or a missing path, so the loop is skipped
     * then.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    /**
     * Increased before each media insert, so each new media row has a larger datetaken (1, then 2,
     * and so on), which makes the later put the newest; being static, it keeps counting across
     * tests.
     */
    static long taken;

    /**
     * A file on the storage; with media, also in the media store (as the media scanner adds it),
     * newest last. Returns its uri (the media store's, or the file's).
     */
    static Uri put(String path, boolean media) throws Exception {
        File f = new File(STORAGE, path);
        f.getParentFile().mkdirs();
        // The content is the path's bytes, so every file is non-empty and differs from the others.
        Files.write(f.toPath(), path.getBytes("UTF-8"));
        if (!media) {
            // Files outside the media store are given as file uris.
            return Uri.fromFile(f);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("datetaken", ++taken);
        // The media row holds only the file's path and the taken value; the uri of the inserted
        // row is returned.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    static String token() {
        return CoreManager.getInstance().getUser().token;
    }

    /** Opens the upload screen from the cloud tab's upload entry. */
    static UploadActivity open(Activity main) throws Exception {
        main.findViewById(R.id.ca_upload).performClick();
        UploadActivity up = (UploadActivity) AppStart.follow(main);
        // One settle after the screen opens lets its pages start loading before the tests read
        // them.
        AppStart.settle();
        return up;
    }

    static View page(UploadActivity up, int index) {
        // Indices 0, 1 and 2 are the camera, album and file pages as the tests use them; the view
        // comes from the fragment the pager adapter returns for that index.
        return ((FragmentPagerAdapter) up.viewPager.getAdapter()).getItem(index).getView();
    }

    /** Waits until the view shows the text; returns its texts. */
    static String waitFor(UploadActivity up, View view, String text) throws Exception {
        String texts = "";
        // Up to 60 settles; the whole screen is read each round, but only the given view's texts
        // are kept and checked.
        for (int i = 0; i < 60 && !texts.contains(text); i++) {
            AppStart.settle();
            AppStart.screen(up);
            texts = AppStart.texts(view);
        }
        assertTrue(texts, texts.contains(text));
        return texts;
    }

    /** Taps the cell of a photo grid once the grid shows it. */
    static void tapCell(Activity up, View grid, int cell) throws Exception {
        // The grid has rows of four cells: cell / 4 is the row and cell % 4 the column, so cell 1
        // is row 0, column 1; the loop waits until the grid has that row.
        for (int i = 0; i < 60 && ((ViewGroup) grid).getChildCount() <= cell / 4; i++) {
            AppStart.settle();
            AppStart.screen(up);
        }
        ((ViewGroup) ((ViewGroup) grid).getChildAt(cell / 4)).getChildAt(cell % 4).performClick();
    }

    /** The file page's row of the name, once the list shows it. */
    static View row(UploadActivity up, String name) throws Exception {
        waitFor(up, page(up, 2), name);
        ListView list = (ListView) page(up, 2).findViewById(R.id.lv_upload_files);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching on the name followed by a newline keeps a name from matching a longer one
            // that starts with it, such as "sub" and "subway".
            if (AppStart.texts(list.getChildAt(i)).startsWith(name + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    static void tapRow(UploadActivity up, String name) throws Exception {
        View row = row(up, name);
        ListView list = (ListView) row.getParent();
        // The click uses the row's index among the list's visible children as its position.
        list.performItemClick(row, list.indexOfChild(row), 0);
    }

    /** Taps the file page's breadcrumb level. */
    static void tapCrumb(UploadActivity up, int level) {
        ((ViewGroup) ((ViewGroup) page(up, 2).findViewById(R.id.location_bar)).getChildAt(0)).getChildAt(level).performClick();
    }

    /** Picks the cloud folder of the name in the path bar's folder screen. */
    static void pickFolder(Activity up, String name) throws Exception {
        // The path bar opens the folder screen, which is followed like any started activity.
        up.findViewById(R.id.upload_path_container).performClick();
        Activity dirs = AppStart.follow(up);
        ListView list = (ListView) dirs.findViewById(R.id.lv_select_folderlist);
        // Waits up to 60 settles for the folder list to fill from the server.
        for (int i = 0; i < 60 && list.getCount() == 0; i++) {
            AppStart.settle();
        }
        AppStart.screen(dirs);
        // Every row whose texts contain the name is clicked, so a name that is part of another
        // folder's name would select both.
        for (int i = 0; i < list.getCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        AppStart.settle();
        dirs.findViewById(R.id.select_dir).performClick();
        // returnResult delivers the folder screen's result back to the upload screen, which then
        // shows the picked path.
        AppStart.returnResult(dirs, up);
    }

    /** Confirms the upload dialog, waits for the screen to close and for n uploads to finish. */
    static void confirmAndWait(Activity up, int n) throws Exception {
        // btn_1 confirms the upload dialog, after which the screen must close.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        for (int i = 0; i < 100 && finished() < n; i++) {
            AppStart.settle();
        }
        assertTrue(up.isFinishing());
        // Exactly n tasks must be finished; tasks that finished earlier in the same test count
        // too.
        assertEquals(n, finished());
    }

    /**
     * Counts every upload task whose status is 10000, including tasks that finished earlier.
     */
    static int finished() {
        int n = 0;
        for (AlbumItem task : CoreManager.getInstance().uploadTasks().getTasks()) {
            n += task.status == 10000 ? 1 : 0;
        }
        return n;
    }

    /** The cloud paths of the user's files of the category (1 images, 2 documents), sorted. */
    static String cloud(String category) throws Exception {
        // Only the first 50 nodes are read; the paths are sorted so the result does not depend on
        // server order, and the list prints as, for example, "[/notes.txt, /sub/deep.txt]".
        JSONArray nodes = CloudClient.call("/file/category", "token", token(), "category", category, "offset", "0",
                "count", "50").getJSONArray("nodes");
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < nodes.length(); i++) {
            paths.add(nodes.getJSONObject(i).getString("path"));
        }
        Collections.sort(paths);
        return paths.toString();
    }

    /**
     * Camera page (photo and video): select, select all, none (the upload then asks for a
     * selection), cancel; album page: albums, an album's photos, back, the picked folder, upload.
     */
    @Test
    public void photosAreChosenByAlbumAndUploadedToThePickedFolder() throws Exception {
        Activity main = AppStart.launchLoggedIn("ula");
        // These two camera files are not in the media store, yet the camera page must still list
        // them.
        put("DCIM/Camera/a.jpg", false);
        put("DCIM/Camera/b.mp4", false);
        // x.png and y.png go into the media store under the Trip album, with y.png the newer.
        put("Pictures/Trip/x.png", true);
        put("Pictures/Trip/y.png", true);
        CloudClient.call("/file/mkdir", "token", token(), "pid", "0", "name", "Backup");
        UploadActivity up = open(main);
        View camera = page(up, 0);
        waitFor(up, camera, "视频");
        View grid = camera.findViewById(R.id.photo_grid_view);
        // Cell 0 selects one item and switches the title to its selection mode.
        tapCell(up, grid, 0);
        waitFor(up, up.findViewById(R.id.upload_title), "已选择1个\n全选");
        assertEquals("上传到：\n云盘\n开始上传 (1)\n", AppStart.texts(up.findViewById(R.id.bottom_bar)));
        up.findViewById(R.id.btnSelectAll).performClick();
        waitFor(up, up.findViewById(R.id.upload_title), "已选择2个\n全不选");
        up.findViewById(R.id.btnSelectAll).performClick();
        waitFor(up, up.findViewById(R.id.upload_title), "请选择文件\n全选");
        // With nothing selected, the upload only shows a toast and opens no dialog.
        up.findViewById(R.id.upload).performClick();
        assertEquals("还没有选择任何文件", ShadowToast.getTextOfLatestToast());
        up.findViewById(R.id.btnCancelSelect).performClick();
        waitFor(up, up.findViewById(R.id.upload_title), "选择上传照片");

        up.findViewById(R.id.tab2).performClick();
        View albums = page(up, 1);
        waitFor(up, albums, "全部图片\nTrip\n2\n");
        ViewGroup content = (ViewGroup) albums.findViewById(R.id.content_container);
        ListView albumList = (ListView) content.getChildAt(0);
        // Item 0 of the album list opens the Trip album; the crumb then reads "全部图片 › Trip".
        albumList.performItemClick(albumList.getChildAt(0), 0, 0);
        assertEquals("全部图片\n › Trip\n", waitFor(up, albums, "Trip"));
        // The open album's grid is the first child of the content's first child; its cell 1 is the
        // photo that later arrives as /Backup/x.png.
        tapCell(up, ((ViewGroup) content.getChildAt(0)).getChildAt(0), 1);
        waitFor(up, up.findViewById(R.id.upload_title), "已选择1个");
        // The first back press clears the selection, and the second leaves the album for the album
        // list.
        up.onBackPressed();
        waitFor(up, up.findViewById(R.id.upload_title), "选择上传照片");
        up.onBackPressed();
        waitFor(up, albums, "全部图片\nTrip\n2\n");
        albumList.performItemClick(albumList.getChildAt(0), 0, 0);
        tapCell(up, ((ViewGroup) content.getChildAt(0)).getChildAt(0), 1);
        pickFolder(up, "Backup");
        assertEquals("上传到：\n云盘/Backup\n开始上传 (1)\n", waitFor(up, up.findViewById(R.id.bottom_bar), "Backup"));
        up.findViewById(R.id.upload).performClick();
        confirmAndWait(up, 1);
        assertEquals("[/Backup/x.png]", cloud("1"));

        // the album shows the photo as uploaded
        up = open(main);
        up.findViewById(R.id.tab2).performClick();
        waitFor(up, page(up, 1), "Trip");
        albumList = (ListView) ((ViewGroup) page(up, 1).findViewById(R.id.content_container)).getChildAt(0);
        albumList.performItemClick(albumList.getChildAt(0), 0, 0);
        assertEquals("全部图片\n › Trip\n已上传\n", waitFor(up, page(up, 1), "已上传"));
    }

    /** File page: browse by rows and breadcrumb; folders keep their structure; an empty folder queues nothing. */
    @Test
    public void filesAndFoldersAreUploadedKeepingTheirStructure() throws Exception {
        Activity main = AppStart.launchLoggedIn("ulf");
        put("Documents/notes.txt", false);
        put("Documents/sub/deep.txt", false);
        new File(STORAGE, "Documents/empty").mkdirs();
        UploadActivity up = open(main);
        up.findViewById(R.id.tab3).performClick();
        // The file page starts at the storage root, shown in the breadcrumb as "SD卡".
        assertEquals("SD卡\n", waitFor(up, page(up, 2).findViewById(R.id.location_bar), "SD卡"));
        tapRow(up, "Documents");
        // Folders are listed before files: empty, then sub, then notes.txt.
        waitFor(up, page(up, 2), "SD卡\n › Documents\nempty\nsub\nnotes.txt\n");
        // The checkbox selects the row without opening the folder.
        row(up, "empty").findViewById(R.id.cb_upload_item).performClick();
        waitFor(up, up.findViewById(R.id.upload_title), "选择上传文件\n取消\n已选择1个\n全选");
        // select all, then none: a folder's row opens it again
        up.findViewById(R.id.btnSelectAll).performClick();
        // Select all takes every row of the folder: empty, sub and notes.txt, 3 in all.
        waitFor(up, up.findViewById(R.id.upload_title), "已选择3个\n全不选");
        up.findViewById(R.id.btnSelectAll).performClick();
        // With nothing selected again, tapping a folder's row opens it instead of selecting it.
        tapRow(up, "sub");
        waitFor(up, page(up, 2), "SD卡\n › Documents\n › sub\ndeep.txt\n");
        // Breadcrumb level 1 is Documents, so this goes back up one folder.
        tapCrumb(up, 1);
        // Only the empty folder is selected, so confirming finds nothing to queue: a toast shows,
        // the screen closes and no task is added.
        row(up, "empty").findViewById(R.id.cb_upload_item).performClick();
        AppStart.settle();
        up.findViewById(R.id.upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        for (int i = 0; i < 20 && !"没有可上传的文件".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStart.settle();
        }
        assertEquals("没有可上传的文件", ShadowToast.getTextOfLatestToast());
        assertTrue(up.isFinishing());
        assertEquals(0, CoreManager.getInstance().uploadTasks().getTasks().size());

        up = open(main);
        up.findViewById(R.id.tab3).performClick();
        tapRow(up, "Documents");
        row(up, "sub").findViewById(R.id.cb_upload_item).performClick();
        // The folder is selected through its checkbox and the file by tapping its row. Uploading
        // them queues 2 files, and deep.txt keeps its folder, arriving as /sub/deep.txt.
        tapRow(up, "notes.txt");
        assertEquals("上传到：\n云盘\n开始上传 (2)\n", waitFor(up, up.findViewById(R.id.bottom_bar), "(2)"));
        up.findViewById(R.id.upload).performClick();
        confirmAndWait(up, 2);
        assertEquals("[/notes.txt, /sub/deep.txt]", cloud("2"));
    }
}
