/*
 * Drives the settings screen under Robolectric. openSettings logs an account in, opens the main
 * screen's more menu popup, clicks the grid entry titled with the settings string and follows the
 * activity that click starts. The clear-cache test seeds a thumbnail file, an image disk-cache
 * file and a cache-table row. It checks that declining the confirm dialog keeps them and that
 * confirming empties all three and shows a toast. It also checks that cancelling the wait dialog
 * while an open transaction holds the database still lets the clear finish, but with no toast. The
 * exit test confirms the exit dialog and checks that both screens finish and the core is released.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.database.CloudDatabase;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** J25: the settings screen from the more menu: clear the cache, exit the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Set by openSettings so exitClosesEveryScreen can check that the main screen finishes too;
     * being static, it holds the main screen of whichever launch ran last.
     */
    static Activity main;

    /** Logs in, opens the more menu and taps its Settings entry; returns the settings screen. */
    static Activity openSettings(String account) throws InterruptedException {
        main = AppStart.launchLoggedIn(account);
        main.findViewById(R.id.right_zone).performClick();
        // The more menu is a popup window, not part of the activity's views, so its grid is
        // reached through the application's latest popup.
        GridView grid = (GridView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.more_grid);
        // Every entry is checked and each one with the settings title is clicked; the loop does
        // not stop at the first match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MoreMenuItem) grid.getAdapter().getItem(i)).titleId == R.string.setting_title) {
                grid.performItemClick(null, i, i);
            }
        }
        // follow hands back the activity that the grid click started, here the settings screen.
        return AppStart.follow(main);
    }

    /**
     * Creates an empty file, making its folder first; the results of mkdirs and createNewFile are
     * ignored, so a file that already exists is simply reused.
     */
    private static File cached(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        return f;
    }

    @Test
    public void clearCacheAsksFirstAndItsWaitCanBeCancelled() throws Exception {
        Activity settings = openSettings("dave");
        String texts = AppStart.screen(settings);
        // The screen's joined texts must hold the clear-cache, password-lock and exit entries; the
        // texts themselves are the failure message.
        assertTrue(texts, texts.contains("清除缓存") && texts.contains("密码锁") && texts.contains("退出"));
        CoreManager core = CoreManager.getInstance();
        File thumb = cached(core.getStorage().thumbDir, "7_t1");
        File image = cached(ImageLoaderHelper.diskCacheDir, "12345");
        // One row in the cache table, so that the clear's database part can be checked as well as
        // the files.
        core.getCacheManager().saveFiles(Collections.singletonList(new FileItem()), "video");

        settings.findViewById(R.id.btnClearCache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(confirm.getWindow().getDecorView()).contains("确定清除缓存"));
        // btn_2 declines: afterwards the latest dialog is still the confirm dialog, so no wait
        // dialog was opened, and both files must remain.
        confirm.findViewById(R.id.btn_2).performClick();
        AppStart.settle();
        assertEquals(confirm, ShadowDialog.getLatestDialog());
        assertTrue(thumb.exists() && image.exists());

        // Confirmed: the wait shows until the worker has emptied the caches, then the toast.
        settings.findViewById(R.id.btnClearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        // The clear runs on a worker, so this settles up to 40 times until the toast has shown.
        for (int i = 0; i < 40 && !ShadowToast.showedToast("缓存已清除"); i++) {
            AppStart.settle();
        }
        assertTrue(ShadowToast.showedToast("缓存已清除"));
        Dialog wait = ShadowDialog.getLatestDialog();
        // The latest dialog is now the wait dialog, and it has already been dismissed by the time
        // the toast shows.
        assertTrue(wait instanceof ProgressDialog && !wait.isShowing());
        assertFalse(thumb.exists() || image.exists());
        SQLiteDatabase db = core.getDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, CloudDatabase.CACHE_TABLE));

        // Cancelled while the clear waits for the database: it ends unreported.
        ShadowToast.reset();
        core.getCacheManager().saveFiles(Collections.singletonList(new FileItem()), "video");
        // An open transaction on the test's connection holds the database, so the clear's worker
        // blocks on it and the wait dialog stays up.
        db.beginTransaction();
        settings.findViewById(R.id.btnClearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        AppStart.settle();
        wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        ((ProgressDialog) wait).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.settle();
        assertFalse(wait.isShowing());
        // Ending the transaction lets the blocked clear go on. The loop then waits until the cache
        // table is empty, and one more settle gives a toast the chance to appear before its
        // absence is checked.
        db.endTransaction();
        for (int i = 0; i < 40 && DatabaseUtils.queryNumEntries(db, CloudDatabase.CACHE_TABLE) > 0; i++) {
            AppStart.settle();
        }
        AppStart.settle();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, CloudDatabase.CACHE_TABLE));
        assertFalse(ShadowToast.showedToast("缓存已清除"));
    }

    @Test
    public void exitClosesEveryScreen() throws Exception {
        Activity settings = openSettings("erin");
        CoreManager core = CoreManager.getInstance();
        settings.findViewById(R.id.btnExit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(confirm.getWindow().getDecorView()).contains("确定要退出吗"));
        // Here btn_1 confirms, unlike btn_2 in the clear-cache test.
        confirm.findViewById(R.id.btn_1).performClick();
        AppStart.settle();
        assertTrue(settings.isFinishing() && main.isFinishing());
        // Besides closing both screens, confirming exit must release the core manager.
        assertTrue(core.isReleased());
    }
}
