// Stand-in for SDL's SDLActivity, the host of the native video renderer (not rebuilt): it holds the
// single running player, its drawing surface and the Wi-Fi flag that PlayerActivity reads.
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

public class SDLActivity extends Activity {
    public static SDLActivity mSingleton;
    public static View mSurface;
    public boolean mWifiOk = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        mSurface = new SurfaceView(this);
    }

    public static void startSDLMainThread() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSingleton = null;
    }
}
