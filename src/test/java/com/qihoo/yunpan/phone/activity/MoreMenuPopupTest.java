/*
 * Checks the title bar's more menu. It covers the header's user name, storage line, progress bar
 * and avatar, each entry's target screen, the favourite's new mark and the unavailable near-share
 * entry. It also covers changing account with and without a queued transfer. open taps the title
 * bar zone and returns the latest popup's content; entry finds a grid item by title id and clicks
 * it; tap and started read what that click launched. entry and tap are public, and other tests
 * such as the awards test open screens through them.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.upload.UploadEntry;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.favorite.FavoriteActivity;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

/** J10: the more menu's header, storage line and entries, logged in and out; change account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreMenuPopupTest {

    /**
     * Settles after the tap so the popup is shown before the latest popup window is read.
     */
    private static View open(Activity main) throws InterruptedException {
        main.findViewById(R.id.right_zone).performClick();
        AppStart.settle();
        return Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the title bar's more menu and taps its entry of that title; returns the entry as shown. */
    public static MoreMenuItem entry(Activity main, int title) throws InterruptedException {
        GridView grid = (GridView) open(main).findViewById(R.id.more_grid);
        // Items are matched by title resource id, not position, so callers don't depend on grid
        // order; a missing title fails with the entry's text.
        for (int i = 0; i < grid.getCount(); i++) {
            MoreMenuItem item = (MoreMenuItem) grid.getAdapter().getItem(i);
            if (item.titleId == title) {
                // Clicks through the grid's item-click path with no view, using i as both position
                // and id.
                grid.performItemClick(null, i, i);
                AppStart.settle();
                return item;
            }
        }
        throw new AssertionError("no entry " + main.getString(title));
    }

    /** Taps the more menu's entry of that title; returns the screen it starts, built and resumed (null if none). */
    public static Activity tap(Activity main, int title) throws InterruptedException {
        entry(main, title);
        return AppStart.follow(main);
    }

    /** Taps the entry; returns the class name of the screen it starts, if any. */
    private static String started(Activity main, int title) throws InterruptedException {
        entry(main, title);
        android.content.Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // Null when the tap started nothing, as with the near-share entry once activity checking
        // is on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void headerEntriesAndChangeAccount() throws Exception {
        Activity main = AppStart.launchLoggedIn("grace@example.org");
        View menu = open(main);
        // The header shows the part of the login before '@'.
        assertEquals("grace", ((TextView) menu.findViewById(R.id.userName)).getText().toString());
        User user = CoreManager.getInstance().getUser();
        assertTrue(user.profile.totalSize > 0);
        // Used is 0 for a fresh account; the string takes the used size, the total and a rounded
        // total.
        assertEquals(main.getString(R.string.setting_total_size, FileUtils.formatSize(0),
                FileUtils.formatSize(user.profile.totalSize), FileUtils.formatSizeRounded(user.profile.totalSize)),
                ((TextView) menu.findViewById(R.id.capacity_text)).getText().toString());
        assertEquals(3, ((ProgressBar) menu.findViewById(R.id.capacity_progress)).getProgress());
        ImageView avatar = (ImageView) menu.findViewById(R.id.avatar);
        Bitmap served;
        // The avatar is fetched from its URL directly so the test holds the bitmap the server
        // sends, for comparison.
        try (InputStream in = new URL(user.profile.avatarUrl).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // The avatar loads asynchronously, so this polls up to 100 settles.
        for (int i = 0; i < 100 && !shows(avatar.getDrawable(), served); i++) {
            AppStart.settle();
        }
        assertTrue(shows(avatar.getDrawable(), served));

        GridView grid = (GridView) menu.findViewById(R.id.more_grid);
        // Position 4 is the favourite entry, matching index 4 of titles below; its new mark shows
        // until that entry has been tapped.
        View favourite = grid.getAdapter().getView(4, null, grid);
        assertEquals("我的收藏\n", AppStart.texts(favourite));
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.more_new_img).getVisibility());
        int[] titles = {R.string.autobackup_title, R.string.title_activity_downloading_list, R.string.view_down_text,
                R.string.setting_title, R.string.favorite, R.string.contacts_title, R.string.signin_title,
                R.string.main_group};
        Class<?>[] screens = {AutoBackUpSettings.class, TransferActivity.class, DownloadedListActivity.class,
                SettingActivity.class, FavoriteActivity.class, ContactsBackupActivity.class, GetAwardsActivity.class,
                GroupActivity.class};
        // Each title must start its paired screen class; only the started intent's class is read.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(screens[i].getName(), started(main, titles[i]));
        }
        grid = (GridView) open(main).findViewById(R.id.more_grid);
        // The loop above tapped the favourite, so on a fresh open its new mark is gone.
        assertEquals(View.GONE, grid.getAdapter().getView(4, null, grid).findViewById(R.id.more_new_img).getVisibility());
        // With activity checking on, starting an undeclared activity throws, as on a device; the
        // near-share entry must then start nothing and show its unavailable toast.
        Shadows.shadowOf(main.getApplication()).checkActivities(true);
        assertNull(started(main, R.string.nearshare));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.nearshare_unavailable)));

        entry(main, R.string.change_account);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(dialog).contains(main.getString(R.string.setting_exit_prompt)));
        // btn_1 confirms the exit: the user is logged out and the rebuilt main screen shows the
        // register control.
        dialog.findViewById(R.id.btn_1).performClick();
        assertFalse(CoreManager.getInstance().isLoggedIn());
        main = AppStart.follow(main);
        assertNotNull(main.findViewById(R.id.register));

        // Logged out, the login entry opens RegAndLoginActivity.
        assertEquals(RegAndLoginActivity.class.getName(), started(main, R.string.login_360yunpan));
    }

    /** The storage line shows the server's figure each time the menu opens: after an upload, after a delete. */
    @Test
    public void storageLineFollowsTheServer() throws Exception {
        Activity main = AppStart.launchLoggedIn("ida");
        // 2048 zero bytes make the used figure read 2 KB.
        File f = File.createTempFile("upload", ".bin");
        java.nio.file.Files.write(f.toPath(), new byte[2048]);
        String token = CoreManager.getInstance().getUser().token;
        // Uploads through CloudClient, not the app's transfer flow, so only the server's figure
        // changes; the returned nid is kept for the delete.
        String nid = CloudClient.upload("/file/upload", f, null, "token", token, "path", "/a.bin").getString("nid");
        f.delete();
        assertTrue(storage(main, "已用2 KB"));
        CloudClient.call("/file/delete", "token", token, "nids", nid);
        assertTrue(storage(main, "已用0 B"));
    }

    /** Opens the menu and waits up to 5 s for its storage line to begin with the text. */
    private static boolean storage(Activity main, String text) throws InterruptedException {
        TextView line = (TextView) open(main).findViewById(R.id.capacity_text);
        // Each menu open must pick up the server's new figure; the line is polled because it
        // updates asynchronously.
        for (int i = 0; i < 100 && !line.getText().toString().startsWith(text); i++) {
            AppStart.settle();
        }
        return line.getText().toString().startsWith(text);
    }

    private static boolean shows(Drawable d, Bitmap served) {
        // Anything but a BitmapDrawable counts as the avatar not shown yet.
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        // the loader keeps 16-bit colours (RGB_565): each channel within 8
        int shown = ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
        int sent = served.getPixel(0, 0);
        // Shifts 0, 8 and 16 compare blue, green and red of the ARGB pixel; alpha is skipped. E.g.
        // sent red 200, shown 197: difference 3 passes.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((shown >> shift & 0xff) - (sent >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void changeAccountWarnsWhileTransfersRun() throws Exception {
        Activity main = AppStart.launchLoggedIn("heidi");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the added upload is expected to stay queued while the account
        // change is offered.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        File video = new File(main.getCacheDir(), "v.mp4");
        // An empty file is enough to build an upload entry.
        video.createNewFile();
        CoreManager.getInstance().getTransferManager().addUploads(
                Collections.singletonList(UploadEntry.fromPath(video.getPath(), "/v.mp4")), "/");
        entry(main, R.string.change_account);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With a transfer queued, the dialog must show the transfer variant of the exit prompt.
        assertTrue(AppStart.texts(dialog).contains(main.getString(R.string.setting_exit_prompt_with_transfer)));
    }
}
