/*
 * Claims the daily sign-in award from the more menu's sign-in entry. It checks the award line, the
 * toast and the raised quota, then that a second sign-in on the same day is refused and adds
 * nothing.
 */
package com.qihoo.yunpan.phone.activity;

import static com.qihoo.yunpan.phone.fragment.LocalVideoListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J34 awards: the sign-in page from the more menu. */
@RunWith(RobolectricTestRunner.class)
public class GetAwardsActivityTest {

    @Test
    public void signingInOnceADayAddsSpaceAndAnAwardLine() throws Exception {
        Activity main = AppStart.launchLoggedIn("hal");
        Activity awards = MoreMenuPopupTest.tap(main, R.string.signin_title);
        waitFor(awards, "还没有获得奖励");

        awards.findViewById(R.id.btn_signin).performClick();
        String texts = waitFor(awards, "签到获得 100 MB 空间");
        assertFalse(texts, texts.contains("还没有获得奖励"));
        assertTrue(ShadowToast.showedToast("签到成功，获得 100 MB 空间"));
        // (5 << 30) + (100 << 20) = 5,368,709,120 + 104,857,600 = 5,473,566,720 bytes, so the
        // starting quota is expected to be 5 GB.
        assertEquals((5L << 30) + (100L << 20), CoreManager.getInstance().getUser().profile.totalSize);

        awards.findViewById(R.id.btn_signin).performClick();
        // The refusal toast comes asynchronously, so the loop settles up to 40 times; the
        // assertion after it fails if the toast never appears.
        for (int i = 0; i < 40 && !ShadowToast.showedToast("今天已经签到过了"); i++) {
            AppStart.settle();
        }
        assertTrue(ShadowToast.showedToast("今天已经签到过了"));
        // Still one row after the second tap shows the repeat sign-in added no award.
        assertEquals(1, ((android.widget.ListView) awards.findViewById(R.id.list)).getCount());
        awards.findViewById(R.id.back).performClick();
        assertTrue(awards.isFinishing());
    }
}
