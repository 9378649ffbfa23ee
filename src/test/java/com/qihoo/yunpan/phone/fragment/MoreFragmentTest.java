/*
 * Hosts MoreFragment on the main screen and checks its header text, its capacity bar and a
 * capacity update. It also checks that each tile starts its activity, that the near-share tile is
 * refused with a toast, and that changing account logs out. The static host, tap and click helpers
 * are public or package-visible so other tests can drive the fragment the same way.
 */
package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MoreFragment's header and tiles. No screen of the app creates it, so the tests host it on the
 * main screen as an activity of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /** Adds the fragment to the main screen; returns it. */
    public static MoreFragment host(Activity main) throws Exception {
        MoreFragment more = new MoreFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commit();
        // Settling runs the committed transaction, so the fragment's view exists before click
        // looks up its grid.
        AppStart.settle();
        return more;
    }

    /** Taps the tile with that title; returns the screen it starts, or null. */
    public static Activity tap(MoreFragment more, int title) throws Exception {
        click(more, title);
        // AppStart.follow gives the screen started by the click, or null when none starts.
        return AppStart.follow(more.getActivity());
    }

    static void click(MoreFragment more, int title) {
        // Tiles are found by their title resource rather than by position, so a change in tile
        // order does not break callers; the first match wins.
        GridView grid = (GridView) more.getView().findViewById(R.id.more_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MoreItem) grid.getAdapter().getItem(i)).titleRes == title) {
                // performItemClick is given no view and uses the position as both position and id.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + more.getString(title));
    }

    @Test
    public void headerShowsTheUserAndCapacityAndEachTileDoesItsJob() throws Exception {
        Activity main = AppStart.launchLoggedIn("gus@example.org");
        MoreFragment more = host(main);
        // endsWith leaves out whatever the screen shows before the fragment's own texts.
        assertTrue(AppStart.screen(main).endsWith("gus@example.org\n已用0 B，共5 GB\n照片自动备份\n通讯录备份\n面对面快传\n"
                + "保险箱\n签到领奖\n我的收藏\n设置\n群组\n传输列表\n切换帐号\n"));
        ProgressBar bar = (ProgressBar) more.getView().findViewById(R.id.capacity_progress);
        assertEquals(3, bar.getProgress());

        // 1L << 30 is 1 073 741 824 bytes, one GiB; afterwards the header reads a total of 6 GB
        // with used still 0 B.
        more.actionPerformed(209715201, 1L << 30);
        assertTrue(AppStart.screen(main).contains("已用0 B，共6 GB"));

        int[] tiles = {R.string.autobackup_title, R.string.contacts_title, R.string.favorite, R.string.setting_title,
                R.string.title_activity_downloading_list};
        String[] screens = {"AutoBackUpSettings", "ContactsBackupActivity", "FavoriteActivity", "SettingActivity",
                "TransferActivity"};
        // tiles and screens are parallel arrays. getNextStartedActivity takes each intent off the
        // queue, so each check sees only the intent from its own click.
        for (int i = 0; i < tiles.length; i++) {
            click(more, tiles[i]);
            assertTrue(Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }
        // From here on, starting an activity that cannot be resolved fails as on a device, which
        // is why the near-share tap yields no screen and a toast.
        Shadows.shadowOf(main.getApplication()).checkActivities(true);
        assertNull(tap(more, R.string.nearshare));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.nearshare_unavailable)));

        click(more, R.string.change_account);
        // Confirming the dialog's first button logs the user out and finishes the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        assertTrue(main.isFinishing());
        assertFalse(CoreManager.getInstance().isLoggedIn());
    }
}
