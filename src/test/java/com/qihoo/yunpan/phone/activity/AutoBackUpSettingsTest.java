/*
 * Tests the photo auto-backup settings screen, opened through the more menu, and the album choice
 * screen it leads to. AutoBackupHelperTest.photo places photos in device albums, and
 * AutoBackupHelperTest.waitForQueue reports the pending backup tasks. The state the screens change
 * is then read from CoreManager: the user's PrefsHelper (getAutoBackupType) and the album
 * manager's upload queue. Setting CloudClient's base URL to an address with no server keeps a
 * queued task from finishing, so the task stays countable.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.PrefsHelper;
import com.qihoo.yunpan.phone.helper.AutoBackupHelperTest;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24: the backup settings (from the more menu) and the choice of the albums backed up. */
@RunWith(RobolectricTestRunner.class)
public class AutoBackUpSettingsTest {

    /**
     * Opens the entry of the more menu whose label is the autobackup title string.
     */
    static Activity openSettings(Activity main) throws Exception {
        return MoreMenuPopupTest.tap(main, R.string.autobackup_title);
    }

    /** On, then off: asked first (cancel keeps it on), then the waiting backup is dropped and the screen closes. */
    @Test
    public void turningBackupOffAsksThenStopsEveryBackupJob() throws Exception {
        Activity main = AppStart.launchLoggedIn("dan");
        AutoBackupHelperTest.photo("DCIM/Camera", "a.jpg");
        // Nothing listens on port 1, so the backup queued below cannot upload and stays in the
        // queue.
        CloudClient.setBaseUrl(main, "http://127.0.0.1:1");
        Activity settings = openSettings(main);
        // The starting state is off: a status line and an open button, with no close button yet.
        assertEquals("返回\n照片自动备份\n自动备份已关闭\n开启自动备份\n选择备份相册\n", AppStart.screen(settings));

        settings.findViewById(R.id.auto_backup_open).performClick();
        // After turning the backup on, the status changes and the close button is added at the
        // end.
        assertEquals("返回\n照片自动备份\n自动备份已开启\n选择备份相册\n关闭自动备份\n", AppStart.screen(settings));
        // One photo was placed, so exactly one task is waiting.
        assertEquals(1, AutoBackupHelperTest.waitForQueue().size());
        CoreManager core = CoreManager.getInstance();
        settings.findViewById(R.id.auto_backup_close).performClick();
        assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(settings.getString(R.string.autobackup_close_prompt)));
        // btn_2 cancels here: the screen stays open and the backup type stays 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        assertFalse(settings.isFinishing());
        assertEquals(1, core.getUserData().settings.getAutoBackupType());

        settings.findViewById(R.id.auto_backup_close).performClick();
        // btn_1 confirms: a toast is shown, the screen finishes, the type drops to 0 and the
        // waiting task is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        assertEquals(settings.getString(R.string.backup_closed), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals(0, core.getUserData().settings.getAutoBackupType());
        // Checks the album manager's queue itself, not only the setting, to show that the waiting
        // job was dropped.
        assertEquals(0, core.albumManager().uploadQueue().getCount());
    }

    /** The device's albums with four thumbnails; the chosen ones (not the camera's, as before) are backed up. */
    @Test
    public void chosenAlbumsAreTheOnesBackedUp() throws Exception {
        Activity main = AppStart.launchLoggedIn("eve");
        // Five photos in Camera and one in Trip give the counts "5张" and "1张" checked below.
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg"}) {
            AutoBackupHelperTest.photo("DCIM/Camera", name);
        }
        AutoBackupHelperTest.photo("Pictures/Trip", "t.jpg");
        Activity settings = openSettings(main);
        settings.findViewById(R.id.choose_album).performClick();
        Activity select = AppStart.follow(settings);
        GridView grid = (GridView) select.findViewById(R.id.gridView);
        String texts = AppStart.screen(select);
        // One album is selected when the screen opens.
        assertTrue(texts, texts.contains("Trip\n1张\n") && texts.contains("Camera\n5张\n") && texts.contains("已选择 1 个相册"));
        // The test does not fix the order of the two albums, so it finds the camera's cell from
        // the first cell's text; the other album is then at 1 - cameraAt, for example Trip at 1
        // when Camera is at 0.
        int cameraAt = AppStart.texts(grid.getChildAt(0)).startsWith("Camera") ? 0 : 1;
        View camera = grid.getChildAt(cameraAt);
        int[] thumbs = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4};
        for (int id : thumbs) {
            ImageView thumb = (ImageView) camera.findViewById(id);
            // Thumbnails load in the background; for each of the four slots the loop allows up to
            // 60 settles until the slot holds a BitmapDrawable with a bitmap.
            for (int i = 0; i < 60 && !(thumb.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) thumb.getDrawable()).getBitmap() != null); i++) {
                AppStart.settle();
            }
            assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap() != null);
        }

        // Tapping Trip raises the count to two, and tapping Camera then lowers it back to one,
        // leaving only Trip selected.
        grid.performItemClick(grid.getChildAt(1 - cameraAt), 1 - cameraAt, 0);
        assertTrue(AppStart.screen(select).contains("已选择 2 个相册"));
        grid.performItemClick(camera, cameraAt, 0);
        assertTrue(AppStart.screen(select).contains("已选择 1 个相册"));
        select.findViewById(R.id.btnOK).performClick();
        assertTrue(select.isFinishing());
        // Confirming the choice while the backup is off queues nothing.
        assertEquals(0, AutoBackupHelperTest.waitForQueue().size());

        settings.findViewById(R.id.auto_backup_open).performClick();
        // Once the backup is on, only Trip's single photo is queued, not the five camera photos.
        assertEquals(1, AutoBackupHelperTest.waitForQueue().size());
        // The more menu's entry switches to the "on" icon.
        assertEquals(R.drawable.more_auto_backup_on, MoreMenuPopupTest.entry(main, R.string.autobackup_title).iconId);
        PrefsHelper prefs = CoreManager.getInstance().getUserData().settings;
        assertEquals(1, prefs.getAutoBackupType());
        assertTrue(CoreManager.getInstance().albumManager().uploadQueue().getTasks().get(0).path.equals("/自动备份/Trip/t.jpg"));
    }
}
