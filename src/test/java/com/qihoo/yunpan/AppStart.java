package com.qihoo.yunpan;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.vplayer.Globals;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.activity.LockActivity;
import com.qihoo.yunpanplayer.R;

import cloudserver.CloudServer;
import deviceproviders.ContactsStandIn;
import deviceproviders.MediaStoreStandIn;
import deviceproviders.SmsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a start (README: the start command): builds the launcher the manifest names,
 * follows the activities it starts, prints the texts the screen shows and writes target/screen.png.
 * Tests start the app through {@link #launch()} too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        Intent service = Shadows.shadowOf(screen.getApplication()).peekNextStartedService();
        if (service != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(Service.class), service).create().startCommand(0, 1);
            settle();
        }
        System.out.println("== " + screen.getClass().getName());
        System.out.print(screen(screen));
        View root = screen.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }

    /**
     * Starts the replacement cloud server (stubs/cloudserver) and points the app's server setting
     * at it, then starts the launcher and follows every activity started after it; returns the
     * last one.
     */
    public static Activity launch() throws InterruptedException {
        // A start is a new process: the video list's static state begins empty (files and database stay).
        Globals.closeDbConn();
        Globals.mDataFilelist.clear();
        LockActivity.locked.set(true);
        CloudClient.setBaseUrl(RuntimeEnvironment.getApplication(), CloudServer.start());
        deviceProviders();
        mountStorage();
        // The device's public folders (DCIM, Pictures, ...) lie under its storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Activity screen = Robolectric.buildActivity(MainProxyActivity.class).setup().get();
        for (Activity next = follow(screen); next != null; next = follow(screen)) {
            screen = next;
        }
        settle();
        return screen;
    }

    /** Registers the device's contacts, SMS and media providers (stand-ins, stubs/deviceproviders) once per test. */
    public static void deviceProviders() {
        if (ShadowContentResolver.getProvider(Uri.parse("content://sms")) == null) {
            Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
            Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
            ShadowContentResolver.registerProviderInternal("mms-sms",
                    Robolectric.setupContentProvider(SmsStandIn.class, "sms"));
        }
    }

    /** Mounts the device's storage card, with 4 GB free of 8 GB (blocks of 4 KB), as on a phone. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1 << 21, 1 << 20, 1 << 20);
    }

    /**
     * Starts the app and registers the account (password "pw") on the login tab: the form, the
     * sign-in stand-in, the cloud login; returns the main screen it comes back to, logged in.
     */
    public static Activity launchLoggedIn(String account) throws InterruptedException {
        Activity main = launch();
        main.findViewById(R.id.tab1).performClick();
        main.findViewById(R.id.register).performClick();
        Activity form = follow(main);
        ((EditText) form.findViewById(R.id.account)).setText(account);
        ((EditText) form.findViewById(R.id.password)).setText("pw");
        form.findViewById(R.id.submit).performClick();
        return returnResult(form, main);
    }

    /**
     * Waits up to 5 s for the activity to finish, hands its result to the one that opened it (the
     * host's part), and follows what that one starts then (null if nothing).
     */
    public static Activity returnResult(Activity finished, Activity opener) throws InterruptedException {
        for (int i = 0; i < 100 && !finished.isFinishing(); i++) {
            settle();
        }
        Shadows.shadowOf(opener).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        Activity next = follow(opener);
        return next == null ? opener : next;
    }

    /** Builds and resumes the activity that the given one started (waiting up to 3 s), or null. */
    public static Activity follow(Activity activity) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            settle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                try {
                    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** Lets background threads run a moment, then runs the main looper's due messages. */
    public static void settle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Lays the activity's window out on a 480x800 screen and returns the texts it shows. */
    public static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return texts(root);
    }

    /** The texts of the visible views under v, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(((TextView) v).getText()).append('\n');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }
}
