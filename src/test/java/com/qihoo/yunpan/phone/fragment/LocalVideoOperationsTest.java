/*
 * Starts the app over three videos in Movies and checks the list's own operations. Sorting by name
 * persists across a restart. Rename needs one selected row and refuses invalid or taken names.
 * Select all toggles before a confirmed delete that empties the disk, database and list. Cancel
 * and back leave multi-select. An upload while logged out is kept until login and then queued, and
 * an upload of a file that has vanished queues nothing. The helpers index rows past the list's
 * header views and poll for texts and queued tasks.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.vplayer.Globals;
import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** J3-J6: the local video list's own operations, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoOperationsTest {
    /**
     * Set by startWithVideos and read by the asserts on disk contents.
     */
    File movies;

    /** J3: the sort menu marks the current sort; "name" reorders the rows and holds on the next start. */
    @Test
    public void sortByNameReordersAndIsKeptForTheNextStart() throws Exception {
        Activity main = startWithVideos();
        // The default order is newest first: c (written last), a, then b.
        assertOrder(main, "c.mkv", "a.avi", "b.mp4");
        GridView menu = openSortMenu(main);
        assertTrue(marked(menu, 0) && !marked(menu, 1));
        menu.performItemClick(null, 1, 1);
        assertOrder(main, "a.avi", "b.mp4", "c.mkv");

        main = AppStart.launch();
        assertOrder(main, "a.avi", "b.mp4", "c.mkv");
        menu = openSortMenu(main);
        // After the restart the mark has moved to the name item, so the sort was kept.
        assertTrue(marked(menu, 1) && !marked(menu, 0));
        menu.performItemClick(null, 0, 0);
        assertOrder(main, "c.mkv", "a.avi", "b.mp4");
    }

    /** J4: exactly one selected; the dialog preselects the base name; bad names refused; the file renamed on disk, row and database. */
    @Test
    public void renameOneSelectedVideo() throws Exception {
        Activity main = startWithVideos();
        // Row 0 is c.mkv and row 1 is a.avi. With two rows selected, rename is refused with a
        // toast.
        longPress(main, 0);
        tap(main, 1);
        main.findViewById(R.id.btnRename).performClick();
        assertEquals(main.getString(R.string.rename_error), ShadowToast.getTextOfLatestToast());
        // Tapping row 1 again deselects a.avi, leaving only c.mkv.
        tap(main, 1);
        main.findViewById(R.id.btnRename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.file_name_view);
        assertEquals("c.mkv", name.getText().toString());
        // The selection 0..1 covers the base name "c" and leaves ".mkv" out.
        assertEquals(0, name.getSelectionStart());
        assertEquals(1, name.getSelectionEnd());

        // An invalid character keeps the dialog open with a toast.
        name.setText("c?.mkv");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals(main.getString(R.string.file_name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Renaming to an existing name fails with an alert, and c.mkv stays on disk.
        name.setText("a.avi");
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals(main.getString(R.string.fail_to_rename), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(new File(movies, "c.mkv").exists());

        main.findViewById(R.id.btnRename).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name_view)).setText(" movie.mkv ");
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(movies, "movie.mkv").exists() && !new File(movies, "c.mkv").exists());
        assertOrder(main, "movie.mkv", "a.avi", "b.mp4");
        // The playlist row for the new name must hold the new path.
        Cursor c = Globals.getDbConn(main).rawQuery("select path from playlist where name=?", new String[]{"movie.mkv"});
        assertTrue(c.moveToFirst());
        assertEquals(new File(movies, "movie.mkv").getPath(), c.getString(0));
        c.close();
    }

    /** J5: select all / none from the top bar, delete, confirm: files leave the disk, the database and the list. */
    @Test
    public void deleteSelectedVideosAfterConfirm() throws Exception {
        Activity main = startWithVideos();
        // The long press on row 2 starts multi-select. Select all then toggles all three, then
        // none, then all again before the delete.
        longPress(main, 2);
        main.findViewById(R.id.btnSelectAll).performClick();
        assertTrue(LocalVideoListTest.waitFor(main, "已选择3个").contains(main.getString(R.string.all_no_select)));
        main.findViewById(R.id.btnSelectAll).performClick();
        assertTrue(LocalVideoListTest.waitFor(main, "请选择文件").contains(main.getString(R.string.all_select)));
        main.findViewById(R.id.btnSelectAll).performClick();
        main.findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(confirm.getWindow().getDecorView()).contains("确定要删除选中的视频吗？"));
        // btn_1 confirms the delete. Afterwards the empty-list text shows and the delete button's
        // text is gone.
        confirm.findViewById(R.id.btn_1).performClick();

        String texts = LocalVideoListTest.waitFor(main, "没有找到视频文件");
        assertFalse(texts, texts.contains("删除"));
        assertEquals(0, movies.list().length);
        assertEquals(0, Globals.GetVideoCount());
        assertEquals(0, Globals.execSqlRetInt("select count(*) from playlist", main));
    }

    /** J5: cancel in the top bar and back leave multi-select; back outside it falls to the activity. */
    @Test
    public void cancelAndBackLeaveMultiSelect() throws Exception {
        Activity main = startWithVideos();
        longPress(main, 0);
        assertTrue(AppStart.screen(main).contains("已选择1个"));
        // Cancel leaves select mode, after which the list shows no selection count.
        main.findViewById(R.id.btnCancelSelect).performClick();
        assertFalse(LocalVideoListTest.waitFor(main, "b.mp4").contains("已选择"));
        longPress(main, 1);
        // The first back only leaves select mode without the quit toast, and the second back
        // reaches the activity and shows it. No file is deleted.
        main.onBackPressed();
        AppStart.settle();
        assertFalse(AppStart.screen(main).contains("已选择"));
        assertFalse(main.getString(R.string.msg_quit).equals(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_quit), ShadowToast.getTextOfLatestToast());
        assertEquals(3, movies.list().length);
    }

    /** J6: logged out the selection is kept and the login tab shown; after the login it is offered and queued. */
    @Test
    public void uploadWhileLoggedOutIsOfferedAfterLoginAndQueued() throws Exception {
        Activity main = startWithVideos();
        longPress(main, 0);
        // Logged out, the upload switches the pager to page 1 and keeps the one selected file
        // pending.
        main.findViewById(R.id.btnUpload).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(1, LocalVideoListFragment.pendingFiles.size());

        main.findViewById(R.id.register).performClick();
        Activity form = AppStart.follow(main);
        ((EditText) form.findViewById(R.id.account)).setText("u@example");
        ((EditText) form.findViewById(R.id.password)).setText("pw");
        form.findViewById(R.id.submit).performClick();
        // After the login result returns, the pending list is emptied and the upload offer dialog
        // shows.
        main = AppStart.returnResult(form, main);
        assertTrue(LocalVideoListFragment.pendingFiles.isEmpty());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_1).performClick();

        List<AlbumItem> queued = waitForQueue(1);
        // The remote path is a folder named with the device model, then the video's path relative
        // to the storage root.
        assertEquals("/来自-手机" + Build.MODEL + "/视频/Movies/c.mkv", queued.get(0).remotePath);
        assertEquals(new File(movies, "c.mkv").getPath(), queued.get(0).localPath);
    }

    /** J6 logged in: a selected file gone from the disk is not queued; the code's toast says so. */
    @Test
    public void uploadOfAVanishedFileQueuesNothing() throws Exception {
        Activity main = startWithVideos();
        // Sets a user directly so the upload takes the logged-in path without a login screen.
        User user = new User("u@example", "42", "q", "t");
        user.token = "token";
        CoreManager.getInstance().setUser(user);
        longPress(main, 0);
        // The selected file is deleted before the upload. The toast is polled for up to 40 passes
        // and no task is queued.
        assertTrue(new File(movies, "c.mkv").delete());
        main.findViewById(R.id.btnUpload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        String empty = main.getString(R.string.upload_file_empty);
        for (int i = 0; i < 40 && !empty.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStart.settle();
        }
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        assertEquals(0, CoreManager.getInstance().uploadTasks().getTasks().size());
    }

    /** Three videos in Movies, b oldest and c newest, listed by the first-run scan. */
    Activity startWithVideos() throws Exception {
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        String[] names = {"b.mp4", "a.avi", "c.mkv"};
        for (int i = 0; i < names.length; i++) {
            // Modified times are one minute apart in array order, so b is the oldest and c the
            // newest.
            LocalVideoListTest.write(new File(movies, names[i])).setLastModified(1400000000000L + i * 60000L);
        }
        Activity main = AppStart.launch();
        LocalVideoListTest.waitFor(main, "共3个文件");
        return main;
    }

    static ListView list(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
    }

    static void longPress(Activity main, int row) throws Exception {
        ListView list = list(main);
        // Positions count the list's header views, so row 0 is the first video.
        int position = row + list.getHeaderViewsCount();
        // Calls the long-click listener directly with the row's view and position, then settles.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        AppStart.settle();
    }

    static void tap(Activity main, int row) throws Exception {
        ListView list = list(main);
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position), position, position);
        AppStart.settle();
    }

    static void assertOrder(Activity main, String... names) throws Exception {
        // Waits for the first name, then checks each pair in turn. indexOf uses the first
        // occurrence, so a name contained in another name could mislead the check.
        String texts = LocalVideoListTest.waitFor(main, names[0]);
        for (int i = 1; i < names.length; i++) {
            assertTrue(texts, texts.indexOf(names[i - 1]) < texts.indexOf(names[i]));
        }
    }

    static GridView openSortMenu(Activity main) {
        main.findViewById(R.id.right_sort).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must already be showing, and its grid is returned for item clicks.
        assertTrue(popup.isShowing());
        return (GridView) popup.getContentView().findViewById(R.id.more_grid);
    }

    static boolean marked(GridView menu, int item) {
        // Builds a fresh item view from the adapter and reads the visibility of its mark.
        return menu.getAdapter().getView(item, null, menu).findViewById(R.id.more_new_img).getVisibility() == View.VISIBLE;
    }

    static List<AlbumItem> waitForQueue(int count) throws Exception {
        List<AlbumItem> tasks = CoreManager.getInstance().uploadTasks().getTasks();
        // Polls for up to 60 passes while fewer tasks exist. The equality check means extra tasks
        // also fail.
        for (int i = 0; i < 60 && tasks.size() < count; i++) {
            AppStart.settle();
            tasks = CoreManager.getInstance().uploadTasks().getTasks();
        }
        assertEquals(count, tasks.size());
        return tasks;
    }
}
