/*
 * Exercises the PIN lock through its screens. A PIN is set from the settings after a mismatched
 * confirmation, then changed and turned off through LockActivity. A second test checks the unlock
 * screen that appears when the app comes back while a PIN is saved. type presses dial-pad digits,
 * hint reads the title and prompt, and leaveAndReturn fakes leaving and returning by calling
 * lifecycle steps through the instrumentation. The stopped set is per-instance state, so across
 * repeated returns an activity is paused and stopped at most once while it stays away.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** J26: the PIN lock, set from the settings, and the unlock screen when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
    /**
     * Index i holds the button for digit i, so type finds a button with c - '0'; a non-digit
     * character indexes outside the array and throws.
     */
    private static final int[] DIGITS = { R.id.imageButton0, R.id.imageButton1, R.id.imageButton2,
            R.id.imageButton3, R.id.imageButton4, R.id.imageButton5, R.id.imageButton6, R.id.imageButton7,
            R.id.imageButton8, R.id.imageButton9 };

    /** Types the PIN on the screen's dial pad and lets its handler check it. */
    private static void type(Activity pad, String pin) throws InterruptedException {
        for (char c : pin.toCharArray()) {
            pad.findViewById(DIGITS[c - '0']).performClick();
        }
        // Settles twice so work posted by the last digit, and work that work posts in turn, has
        // run before the caller reads the screen.
        AppStart.settle();
        AppStart.settle();
    }

    private static String hint(Activity pad) {
        // Joins the title and prompt with '|', so an empty prompt leaves a trailing bar, e.g.
        // "请输入4位密码|".
        return ((TextView) pad.findViewById(R.id.title_text)).getText() + "|"
                + ((TextView) pad.findViewById(R.id.promptTV)).getText();
    }

    @Test
    public void pinIsSetTwiceThenChangedAndTurnedOff() throws Exception {
        Activity settings = SettingActivityTest.openSettings("frank");
        settings.findViewById(R.id.btnLock).performClick();
        Activity guide = AppStart.follow(settings);
        assertTrue(AppStart.screen(guide).contains("开启密码锁后"));
        guide.findViewById(R.id.btnOK).performClick();
        Activity set = AppStart.follow(guide);
        assertEquals("请输入4位密码|", hint(set));
        type(set, "1234");
        assertEquals("请再次输入密码|", hint(set));
        // A different second entry sends the screen back to the first prompt with a mismatch note,
        // and no PIN is stored.
        type(set, "1243");
        assertEquals("请输入4位密码|两次输入的密码不一致，请重新输入", hint(set));
        assertFalse(LockPasswordUtils.hasPassword());
        type(set, "1234");
        type(set, "1234");
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LockPasswordUtils.verify("1234"));
        AppStart.returnResult(set, guide);
        assertTrue(guide.isFinishing());

        // With a PIN the lock entry offers change and turn off.
        settings.findViewById(R.id.btnLock).performClick();
        Activity lock = AppStart.follow(settings);
        assertTrue(lock instanceof LockActivity);
        lock.findViewById(R.id.btnChangePass).performClick();
        Activity change = AppStart.follow(lock);
        assertEquals("请输入原密码|", hint(change));
        type(change, "5678");
        // One wrong old PIN leaves 4 tries, as the prompt reports; the right one, then the new PIN
        // twice, completes the change.
        assertEquals("请输入原密码|密码错误，还可以输入4次", hint(change));
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing() && LockPasswordUtils.verify("5678"));

        lock.findViewById(R.id.btnCloseLock).performClick();
        Activity close = AppStart.follow(lock);
        // The old PIN 1234 no longer matches, so the lock stays on; only the changed PIN 5678
        // turns it off.
        type(close, "1234");
        assertTrue(LockPasswordUtils.hasPassword());
        type(close, "5678");
        assertEquals("密码已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(LockPasswordUtils.hasPassword());
        AppStart.returnResult(close, lock);
        assertTrue(lock.isFinishing());
    }

    /**
     * Activities already paused and stopped by leaveAndReturn. Adding to the set is also the
     * check, so none is stopped twice; the returning screen is removed so a later return can stop
     * it again.
     */
    private final Set<Activity> stopped = new HashSet<Activity>();

    /**
     * The host's part of leaving the app and coming back to the given screen: every activity it
     * still holds started (Robolectric stops none when covered or finished) stops; the screen
     * starts and resumes again. Returns what that screen starts then, or null.
     */
    private Activity leaveAndReturn(Activity screen) throws Exception {
        Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        // ActivityThread's private mActivities map and each record's activity field are read by
        // reflection to reach every activity the host holds.
        Field records = ActivityThread.class.getDeclaredField("mActivities");
        records.setAccessible(true);
        for (Object record : ((Map<?, ?>) records.get(RuntimeEnvironment.getActivityThread())).values()) {
            Field field = record.getClass().getDeclaredField("activity");
            field.setAccessible(true);
            Activity a = (Activity) field.get(record);
            if (stopped.add(a)) {
                in.callActivityOnPause(a);
                in.callActivityOnStop(a);
            }
        }
        stopped.remove(screen);
        // Restart, start and resume is the platform's order for a stopped activity coming back;
        // the lock screen is expected to start from these calls.
        in.callActivityOnRestart(screen);
        in.callActivityOnStart(screen);
        in.callActivityOnResume(screen);
        return AppStart.follow(screen);
    }

    @Test
    public void withAPinTheAppLocksOnReturnAndWrongPinsCountDownToALogout() throws Exception {
        Activity main = AppStart.launchLoggedIn("grace");
        // Saving the PIN directly skips the setting screens; the next return must show the unlock
        // screen.
        LockPasswordUtils.save("2468");
        Activity unlock = leaveAndReturn(main);
        assertTrue(unlock instanceof LockActivity.ScreenLockInputPassActivity);
        type(unlock, "2468");
        assertTrue(unlock.isFinishing());
        assertFalse(LockActivity.locked.get());
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(main);
        assertNull(AppStart.follow(main));

        unlock = leaveAndReturn(main);
        // Back on the unlock screen moves the task to the back instead of finishing, so the lock
        // cannot be dismissed.
        unlock.onBackPressed();
        assertTrue(Shadows.shadowOf(unlock).isTaskMovedToBack() && !unlock.isFinishing());
        // Prompt fragments for the tries left after each wrong PIN: four, three, two, then the
        // last one.
        String[] hints = { "4次", "3次", "2次", "最后一次" };
        for (String h : hints) {
            type(unlock, "1111");
            assertTrue(hint(unlock), hint(unlock).contains(h));
        }
        assertTrue(CoreManager.getInstance().isLoggedIn());
        // The fifth wrong PIN clears the stored PIN, logs out and starts MainActivity.
        type(unlock, "1111");
        assertFalse(LockPasswordUtils.hasPassword());
        assertFalse(CoreManager.getInstance().isLoggedIn());
        Intent relaunch = Shadows.shadowOf(unlock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
