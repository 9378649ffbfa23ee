// Stand-in for SDL's SDLActivity, the host of the native video renderer (not rebuilt): it holds the
// single running player, its drawing surface and the Wi-Fi flag that PlayerActivity reads, and runs
// the native player's main (stubs/native/sdlplayer.c) on its own thread once the screen is up and
// the network allows it (mWifiOk), or when startSDLMainThread is called.
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

public class SDLActivity extends Activity {
    public static SDLActivity mSingleton;
    public static View mSurface;
    public boolean mWifiOk = true;
    private static Thread mSDLThread;
    private static boolean mBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mBound) {
            try {
                Class.forName("org.libsdl.app.SDLLibrary", true, ClassLoader.getSystemClassLoader())
                        .getMethod("register", Class.class, Class.class).invoke(null, getClass(), SDLActivity.class);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            mBound = true;
        }
        mSingleton = this;
        mSurface = new SurfaceView(this);
    }

    /** After the subclass's onResume, as SDL starts once its surface is up. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mWifiOk) {
            startSDLMainThread();
        }
    }

    /** Starts the native player's main once per player screen. */
    public static void startSDLMainThread() {
        final SDLActivity activity = mSingleton;
        if (mSDLThread == null && activity != null) {
            mSDLThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.nativeInit();
                }
            }, "SDLThread");
            mSDLThread.start();
        }
    }

    native void nativeInit();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSingleton = null;
        mSDLThread = null;
    }
}
