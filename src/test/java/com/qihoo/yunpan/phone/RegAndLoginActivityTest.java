/*
 * Drives registration and login through the main screen's login tab and RegAndLoginActivity,
 * checking the user CoreManager holds after each step. Registration comes from
 * AppStart.launchLoggedIn and must survive an exit and a new launch. Login is tried with an empty
 * form, a wrong password and the right one for an account registered in the form's account
 * manager. Without a network, the tab only shows a toast.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.qihoo.yunpan.AppStart;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpanplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J9: log in or register from the login tab through RegAndLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegAndLoginActivityTest {

    @Test
    public void registerLogsInAndTheUserIsKeptAcrossRestarts() throws Exception {
        Activity main = AppStart.launchLoggedIn("alice@example.org");
        assertTrue(main instanceof MainActivity);
        // A logged-in main screen has no register view, so the lookup returns null.
        assertNull(main.findViewById(R.id.register));
        assertEquals("alice@example.org", CoreManager.getInstance().getUser().account);
        assertNotNull(CoreManager.getInstance().getUser().token);
        // After registration, the stored last tab setting is 1.
        assertEquals(1, CoreManager.getInstance().getUserData().settings.getLastTab());

        // After exit and a fresh launch, the same account must still be logged in and no register
        // view shown.
        CoreManager.getInstance().exit(main, false);
        main = AppStart.launch();
        assertTrue(CoreManager.getInstance().isLoggedIn());
        assertEquals("alice@example.org", CoreManager.getInstance().getUser().account);
        assertNull(main.findViewById(R.id.register));
    }

    @Test
    public void loginChecksTheAccountBookThenTheCloud() throws Exception {
        Activity main = AppStart.launch();
        main.findViewById(R.id.login).performClick();
        RegAndLoginActivity form = (RegAndLoginActivity) AppStart.follow(main);
        // A login result without an intent brings nobody: the tab comes back, still logged out.
        Shadows.shadowOf(main).receiveResult(form.getIntent(), 1003, null);
        main = AppStart.follow(main);
        main.findViewById(R.id.login).performClick();
        form = (RegAndLoginActivity) AppStart.follow(main);
        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

        // The account exists with password "secret", so the wrong password gets login_failed and
        // the form stays open.
        form.accountManager.register("bob", "secret");
        ((EditText) form.findViewById(R.id.account)).setText("bob");
        ((EditText) form.findViewById(R.id.password)).setText("wrong");
        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        ((EditText) form.findViewById(R.id.password)).setText("secret");
        form.findViewById(R.id.submit).performClick();
        // returnResult hands the form's result to the main screen, which afterwards has no login
        // view.
        main = AppStart.returnResult(form, main);
        assertEquals("bob", CoreManager.getInstance().getUser().account);
        assertNull(main.findViewById(R.id.login));
    }

    @Test
    public void withoutNetworkTheLoginTabOnlyToasts() throws Exception {
        Activity main = AppStart.launch();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric's ConnectivityManager shadow reports no
        // connection, so the tab must show network_disabled and start nothing.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.login).performClick();
        assertEquals(main.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
