/*
 * Drives the video player end to end under Robolectric: tests open a local clip from the main
 * screen's list or through a view intent, or a stream link, then press its buttons, touch its seek
 * bar and drag over the screen, and read the position and state back from the player. The static
 * player controller is shared by the helpers. play() and stream tests assign it, back() and the
 * @After hook destroy it, so a test must start a new player after each back. Clips are written as
 * minimal MP4 files whose header carries only a duration. Network state is set through the
 * connectivity shadow before a stream starts.
 */
package com.qihoo.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpanplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The controller of the most recently built player; play(), back() and closePlayer() all act
     * on it, so only one player is live at a time.
     */
    static ActivityController<PlayerActivity> player;

    /** J7: a tapped row plays with its controls; back saves the position, returns to the list, and the next start resumes. */
    @Test
    public void localVideoPlaysFromTheListWithItsControlsAndResumes() throws Exception {
        // 600000 ms, so the list shows the duration as 0:10:00.
        File clip = clip("Movies/clip.mp4", 600000);
        PlayerActivity p = tapRow(AppStart.launch());
        String texts = AppStart.screen(p);
        assertTrue(texts, texts.contains("clip.mp4") && texts.contains("0:10:00"));
        // tapRow waited until the player plays, so this first click pauses it and the position
        // stops moving, which makes the exact comparisons below hold.
        click(p, R.id.img_vp_play);
        assertEquals(0, p.PlayerIsPlay());
        int at = p.PlayerGetCurrentPosition();
        click(p, R.id.img_vp_forward);
        // While paused, the forward button must move the position by exactly 20000 ms.
        assertEquals(at + 20000, p.PlayerGetCurrentPosition());
        click(p, R.id.img_vp_backward);
        click(p, R.id.img_vp_backward);
        // Two backward steps from at + 20000 must land exactly at the start.
        assertEquals(0, p.PlayerGetCurrentPosition());
        View bar = p.findViewById(R.id.progressbar);
        // screen() inside play() laid the window out, so the bar has a real width; pressing at
        // half width must not seek yet.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, 5, 0);
        assertEquals(0, p.PlayerGetCurrentPosition());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2, 5, 0);
        // Seeking happens on release: half the bar of a 600000 ms clip is 300000 ms, accepted
        // within 15 s.
        assertEquals(300000, p.PlayerGetCurrentPosition(), 15000);
        click(p, R.id.img_vp_play);
        assertEquals(1, p.PlayerIsPlay());
        click(p, R.id.img_vp_fill_sreeen);
        // The native side reports its settings as text, and fill mode must appear as its last
        // parameter.
        assertTrue(p.stringFromJNI(), p.stringFromJNI().endsWith("fill=1"));
        click(p, R.id.img_vp_snapshot);
        File[] shots = new File(AppConfig.APP_DIR, "Screenshots").listFiles();
        // The screenshot folder under AppConfig.APP_DIR must hold exactly one file, and the toast
        // names its path.
        assertEquals(1, shots.length);
        assertEquals("截图存放在:" + shots[0].getPath(), ShadowToast.getTextOfLatestToast());

        // Level 45 of scale 50 is 45 / 50 = 90 %, which the status line must show.
        p.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        // Sleeping just over a second, then settling, gives background work time to update the
        // status texts before the screen is read.
        Thread.sleep(1100);
        AppStart.settle();
        texts = AppStart.screen(p);
        assertTrue(texts, texts.contains("90%"));
        // The clock text must have the form of two digits, a colon and two digits.
        assertTrue(((TextView) p.findViewById(R.id.phone_time)).getText().toString().matches("\\d\\d:\\d\\d"));

        back(p);
        long saved = Globals.GetPlayedTime(p, clip.getPath());
        // The position stored for the file's path equals the position the player had when back was
        // pressed.
        assertEquals(p.PlayerGetCurrentPosition(), saved);
        Activity main = AppStart.follow(p);
        assertTrue(main instanceof MainActivity);
        p = tapRow(main);
        // The new player resumes from the stored position; it may already have played on, hence >=
        // rather than equality.
        assertTrue(p.PlayerGetCurrentPosition() >= saved);
    }

    /** Rule: a local path opens that very file: a plus stays a plus, and a lone percent sign does not stop the player. */
    @Test
    public void localPathWithPlusAndPercentOpensThatFile() throws Exception {
        // The name holds a plus, a space and a lone percent sign; a URI decoding of the path would
        // change the plus or stop at the percent sign.
        clip("Movies/a+b 5%.mp4", 600000);
        String texts = AppStart.screen(tapRow(AppStart.launch()));
        assertTrue(texts, texts.contains("a+b 5%.mp4") && texts.contains("0:10:00"));
    }

    /** Rule: back keeps the position only between 5 s and 95 % of the duration, else the next start begins at 0. */
    @Test
    public void positionIsKeptOnlyBetweenFiveSecondsAndNinetyFivePercent() throws Exception {
        // A 100000 ms clip, so 5 s is 5 % of it and 95 % is 95000 ms.
        Intent view = view(clip("clip.mp4", 100000));
        // Expected start positions of four successive starts; the first is a fresh file.
        int[] starts = {0, 0, 50000, 0};
        // Seek bar values taken as thousandths of the duration by the expected starts: 40 is 4000
        // ms (under 5 s, so next start at 0), 500 is 50000 ms (kept), and 960 is 96000 ms (over 95
        // %, so next start at 0).
        int[] exits = {40, 500, 960};
        for (int i = 0; i < starts.length; i++) {
            PlayerActivity p = play(view);
            // Each start is checked against the exit of the previous round, within one second.
            assertEquals(starts[i], p.PlayerGetCurrentPosition(), 1000);
            // The fourth round only checks its start and leaves the player open for closePlayer().
            if (i < exits.length) {
                click(p, R.id.img_vp_play);
                // Setting progress and calling onStopTrackingTouch directly mimics a finished drag
                // of the seek bar without touch events.
                p.mSeekBar.setProgress(exits[i]);
                p.mSeekBarChangeListener.onStopTrackingTouch(p.mSeekBar);
                back(p);
            }
        }
    }

    /** Rule: lock hides the buttons, disables the seek bar, drags and back; a tap at the top left unlocks. Taps show and hide the panel, which hides itself. */
    @Test
    public void lockDisablesControlsAndGesturesAndTapsToggleThePanel() throws Exception {
        PlayerActivity p = play(view(clip("clip.mp4", 600000)));
        View panel = p.findViewById(R.id.hidecontainer);
        // Three seconds idle on the main looper let the panel hide itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        tap(p, 200, 200);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(p, R.id.img_vp_play);
        click(p, R.id.img_vp_lock);
        assertEquals(View.GONE, p.findViewById(R.id.tableRow2).getVisibility());
        assertFalse(p.findViewById(R.id.progressbar).isEnabled());
        // Back while locked must not finish the player.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(p.isFinishing());
        int at = p.PlayerGetCurrentPosition();
        // A horizontal half-width drag that would seek 30000 ms while unlocked (see the next test)
        // must leave the paused position unchanged.
        drag(p, 0.25f, 0.5f, 0.75f, 0.5f);
        assertEquals(at, p.PlayerGetCurrentPosition());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        tap(p, 200, 200);
        // After a tap in the middle, a tap at 50, 50 near the top left corner unlocks, and the
        // button row returns.
        tap(p, 50, 50);
        assertEquals(View.VISIBLE, p.findViewById(R.id.tableRow2).getVisibility());
        // With the panel showing, a tap in the middle hides it again.
        tap(p, 200, 200);
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** Rule: a horizontal drag seeks on release (full width = 1/10 of the duration); vertical drags set volume and brightness, kept for the next start. */
    @Test
    public void dragsSeekAndSetVolumeAndBrightnessKeptForTheNextStart() throws Exception {
        Intent view = view(clip("clip.mp4", 600000));
        PlayerActivity p = play(view);
        // Paused, so the seek by the drag can be checked to within 10 ms.
        click(p, R.id.img_vp_play);
        int at = p.PlayerGetCurrentPosition();
        drag(p, 0.25f, 0.5f, 0.75f, 0.5f);
        // The drag covers half the width: 1/10 of 600000 ms is 60000 ms for the full width, so
        // half is 30000 ms.
        assertEquals(at + 30000, p.PlayerGetCurrentPosition(), 10);
        AudioManager audio = (AudioManager) p.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume starts at 0 so the drag alone decides the result.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // On the right side an upward drag of half the height (0.9 to 0.4) takes the volume from 0
        // to about half of max.
        drag(p, 0.75f, 0.9f, 0.75f, 0.4f);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        // On the left side an upward drag of 0.3 of the height (0.9 to 0.6) must leave the window
        // brightness near 0.8.
        drag(p, 0.25f, 0.9f, 0.25f, 0.6f);
        float light = p.getWindow().getAttributes().screenBrightness;
        assertEquals(0.8f, light, 0.02f);
        back(p);
        // Raising the volume to max before the next start shows that the player restores its own
        // stored volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        p = play(view);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        // The brightness of the new window matches the stored one within 0.011.
        assertEquals(light, p.getWindow().getAttributes().screenBrightness, 0.011f);
    }

    /** J8: an http link gets the base parameters and plays on Wi-Fi; the loading overlay shows the progress until then. */
    @Test
    public void streamOnWifiGetsBaseParamsAndShowsLoadingProgress() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        player = Robolectric.buildActivity(PlayerActivity.class, stream()).setup();
        PlayerActivity p = player.get();
        // The link already has a query, so the base parameters follow with "&": the app id as
        // vp_a, then vp_c.
        assertTrue(p.stringFromJNI(), p.stringFromJNI().startsWith(LINK + "&vp_a=" + AppConfig.appId + "&vp_c="));
        String texts = "";
        // Up to ten rounds of a settle and half a second on the main looper, until the loading
        // text shows a percentage from 1 to 99.
        for (int i = 0; i < 10 && !texts.matches("(?s).*正在加载[1-9]\\d?%.*"); i++) {
            AppStart.settle();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            texts = AppStart.screen(p);
        }
        assertTrue(texts, texts.matches("(?s).*正在加载[1-9]\\d?%.*"));
        // play(null) waits on the player already built, until it plays.
        play(null);
        texts = AppStart.screen(p);
        // The title comes from the video_path extra, and the loading text is gone once playing
        // starts.
        assertTrue(texts, texts.contains("v.mp4") && !texts.contains("正在加载"));
    }

    /** J8: on mobile data a warning asks before playing (go on or leave); with no network the player closes. */
    @Test
    public void streamOnMobileDataAsksFirstAndWithoutNetworkCloses() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // Each button gets a fresh player, so the warning is shown anew every round.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            player = Robolectric.buildActivity(PlayerActivity.class, stream()).setup();
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(warning.isShowing());
            // Even after a wait, the load progress stays 0: nothing loads before the user answers.
            Thread.sleep(200);
            assertEquals(0, player.get().PlayerGetLoadProgress());
            warning.getButton(button).performClick();
            PlayerActivity p = play(null);
            // The positive button plays; the negative one closes the player.
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, p.PlayerIsPlay() == 1);
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, p.isFinishing());
            // Destroyed here so the next round builds a new player in place of this one.
            player.pause().stop().destroy();
        }
        // -1 matches neither type, so there is no active network at all.
        network(-1);
        assertTrue(play(stream()).isFinishing());
    }

    /**
     * The link already carries a query string, so added parameters use "&".
     */
    static final String LINK = "http://127.0.0.1:1/file/stream?nid=5";

    /**
     * A view intent for the link; the path extra gives the name the player shows.
     */
    static Intent stream() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)).putExtra("video_path", "/视频/v.mp4");
        // The manifest must route this intent to the player, so tests start it as the system
        // would.
        assertEquals(PlayerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** Makes the given network type (or none) the connected one. */
    static void network(int type) {
        // Both Wi-Fi and mobile get a network info; only the requested type is connected and
        // active, and with any other value the active network is null.
        ShadowConnectivityManager cm = Shadows.shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo active = null;
        for (int t : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean on = t == type;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, on);
            cm.setNetworkInfo(t, info);
            // Keeps the previous choice unless this type is the requested one.
            active = on ? info : active;
        }
        cm.setActiveNetworkInfo(active);
    }

    /** The player checks for updates on start: the server setting points at the replacement server. */
    @Before
    public void server() {
        CloudClient.setBaseUrl(RuntimeEnvironment.getApplication(), CloudServer.start());
    }

    /**
     * Destroys the last built player only while SDLActivity.mSingleton is set, so a test ending
     * with its player open still releases it.
     */
    @After
    public void closePlayer() {
        if (SDLActivity.mSingleton != null) {
            player.pause().stop().destroy();
        }
    }

    /** Taps the first row of the local list and returns the player it opens, playing. */
    static PlayerActivity tapRow(Activity main) throws Exception {
        // The list of local videos under the pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
        // Up to 100 rounds of layout and settling until the list has at least three children, so
        // the row at position 1 exists.
        for (int i = 0; i < 100 && list.getChildCount() < 3; i++) {
            AppStart.screen(main);
            AppStart.settle();
        }
        // Position 1 is the first row here; the click makes the main screen start the player.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The player is built from the intent the main screen started, as Android would do.
        return play(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Starts the player as Android does for the intent (null: the one started) and waits until it plays or closes. */
    static PlayerActivity play(Intent intent) throws Exception {
        if (intent != null) {
            player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        }
        PlayerActivity p = player.get();
        // Up to 100 settles, stopping once the player plays or is finishing.
        for (int i = 0; i < 100 && p.PlayerIsPlay() == 0 && !p.isFinishing(); i++) {
            AppStart.settle();
        }
        // Lays the window out so views have sizes for later touches.
        AppStart.screen(p);
        return p;
    }

    /** Back: the player finishes, and Android destroys it. */
    static void back(PlayerActivity p) {
        // Only the key-up of back is dispatched; that is enough for the player to finish.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(p.isFinishing());
        // Finishing alone does not run the later lifecycle here, so the controller drives pause,
        // stop and destroy.
        player.pause().stop().destroy();
    }

    static Intent view(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "video/*");
        assertEquals(PlayerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** A video file of the given duration (an MP4 header with its movie box). */
    static File clip(String path, int ms) throws Exception {
        // Paths are relative to the external storage, and parent folders such as Movies are
        // created first.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
        // The moov box size counts its own 8-byte header plus the 108-byte mvhd box inside.
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        // Version 0 with flags and creation and modification times, all zero.
        out.write(new byte[12]);
        // A timescale of 1000 units per second makes the following duration a count of
        // milliseconds.
        out.writeInt(1000);
        out.writeInt(ms);
        // The rest of a version-0 mvhd (rate, volume, matrix, next track id) is left zero; 12 + 4
        // + 4 + 80 bytes plus the 8-byte header give the 108.
        out.write(new byte[80]);
        out.close();
        return f;
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener handled it, so an unwired button
        // fails the test.
        assertTrue(a.findViewById(id).performClick());
    }

    static void touch(View v, int action, float x, float y, long t) {
        long now = SystemClock.uptimeMillis();
        // The event time is now + t, so the events of one gesture appear spaced in time.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + t, action, x, y, 0));
    }

    static void tap(Activity a, float x, float y) {
        View root = a.getWindow().getDecorView();
        touch(root, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up follows the down by 50 ms, a short tap.
        touch(root, MotionEvent.ACTION_UP, x, y, 50);
    }

    /** A finger drag over the screen between two points given as fractions of its size. */
    static void drag(Activity a, float x0, float y0, float x1, float y1) {
        View root = a.getWindow().getDecorView();
        // Fractions are scaled by the display size in pixels.
        int w = a.getWindowManager().getDefaultDisplay().getWidth();
        int h = a.getWindowManager().getDefaultDisplay().getHeight();
        touch(root, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0);
        for (int i = 1; i <= 10; i++) {
            // Ten moves along the straight line, 20 ms apart; move 5 lies halfway between the two
            // points.
            touch(root, MotionEvent.ACTION_MOVE, (x0 + (x1 - x0) * i / 10) * w, (y0 + (y1 - y0) * i / 10) * h, 20 * i);
        }
        // The release arrives 20 ms after the last move, at the end point.
        touch(root, MotionEvent.ACTION_UP, x1 * w, y1 * h, 220);
    }
}
