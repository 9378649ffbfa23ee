// Stand-in part: loads the native player stand-in (stubs/native/sdlplayer.c, built into
// target/native/libsdlplayer.so) once for the whole process. SDLActivity reaches this class through
// the system class loader, so that an activity class of any class loader (each Robolectric sandbox
// has its own) gets the natives bound by register().
package org.libsdl.app;

public final class SDLLibrary {
    static {
        System.loadLibrary("sdlplayer");
    }

    /** Binds the player's natives to the given PlayerActivity class and nativeInit to SDLActivity. */
    public static native void register(Class<?> player, Class<?> sdl);
}
