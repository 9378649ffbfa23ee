/*
 * Stand-in for the native video player library behind org.libsdl.app.SDLActivity (SDL with its
 * decoder and renderer, not rebuilt). It draws nothing: it keeps the player's state (source URI,
 * playing or paused, a position that moves while playing, seeks, begin time, fill mode), reads the
 * duration of an MP4/3GP/MOV file from its header, writes a small grey JPEG for a screenshot, and
 * calls PlayerActivity.Player_Notify as the real library does (1004/1005 around the loading of a
 * stream, 1001 when playback starts, 1002 when the source cannot be opened).
 * The build compiles it with gcc into target/native/libsdlplayer.so; SDLLibrary loads it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char uri[4096];
/* session counts PlayerSetURI calls, so a main thread of an earlier source stops. Times in ms. */
static int session, started, playing, quit, fill, begin, duration, base;
static long long since, load_start;

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

/* Called with the lock held. */
static int position(void) {
    long long p = base + (playing ? now_ms() - since : 0);
    return (int) (duration > 0 && p > duration ? duration : p);
}

static int load_progress(void) {
    long long p = load_start ? (now_ms() - load_start) / 10 : 0;
    return started ? 100 : (int) (p > 99 ? 99 : p);
}

static unsigned long long be(const unsigned char *p, int n) {
    unsigned long long v = 0;
    while (n-- > 0) v = (v << 8) | *p++;
    return v;
}

/* Duration in ms from the mvhd box inside moov, 0 when the file has none. */
static int mp4_duration(FILE *f) {
    unsigned char h[36];
    while (fread(h, 1, 8, f) == 8) {
        unsigned long long size = be(h, 4);
        if (!memcmp(h + 4, "moov", 4)) continue; /* its children follow */
        if (!memcmp(h + 4, "mvhd", 4)) {
            int v1 = fread(h, 1, 1, f) == 1 && h[0] == 1;
            if (fread(h, 1, v1 ? 31 : 19, f) != (v1 ? 31u : 19u)) return 0;
            unsigned long long scale = be(h + (v1 ? 19 : 11), 4);
            unsigned long long d = v1 ? be(h + 23, 8) : be(h + 15, 4);
            return scale ? (int) (d * 1000 / scale) : 0;
        }
        if (size == 1 && fread(h, 1, 8, f) == 8) size = be(h, 8) - 8;
        if (size < 8 || fseek(f, (long) (size - 8), SEEK_CUR)) return 0;
    }
    return 0;
}

static int notify(JNIEnv *env, jobject activity, int event) {
    jclass c = (*env)->GetObjectClass(env, activity);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "Player_Notify", "(I)Z");
    (*env)->CallStaticBooleanMethod(env, c, m, event);
    return !(*env)->ExceptionCheck(env);
}

/* SDLActivity.nativeInit: the player's main, run on the SDL thread. */
static void native_init(JNIEnv *env, jobject thiz) {
    char src[sizeof uri];
    int dur = 0, my;
    pthread_mutex_lock(&lock);
    memcpy(src, uri, sizeof src);
    my = session;
    pthread_mutex_unlock(&lock);
    if (strncasecmp(src, "http", 4)) {
        FILE *f = fopen(strncmp(src, "file://", 7) ? src : src + 7, "rb");
        if (!f) {
            notify(env, thiz, 1002);
            return;
        }
        dur = mp4_duration(f);
        fclose(f);
    } else {
        if (!notify(env, thiz, 1004)) return;
        pthread_mutex_lock(&lock);
        load_start = now_ms();
        while (my == session && !quit && load_progress() < 99) {
            pthread_mutex_unlock(&lock);
            usleep(10000);
            pthread_mutex_lock(&lock);
        }
        pthread_mutex_unlock(&lock);
        if (!notify(env, thiz, 1005)) return;
    }
    pthread_mutex_lock(&lock);
    int go = my == session && !quit;
    if (go) {
        duration = dur;
        base = begin < 0 || (dur > 0 && begin > dur) ? 0 : begin;
        since = now_ms();
        started = playing = 1;
    }
    pthread_mutex_unlock(&lock);
    if (go) notify(env, thiz, 1001);
}

static jstring string_from_jni(JNIEnv *env, jobject thiz) {
    char s[sizeof uri + 64];
    pthread_mutex_lock(&lock);
    snprintf(s, sizeof s, "%s %s fill=%d", uri, started && playing ? "playing" : "paused", fill);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, s);
}

static jint set_uri(JNIEnv *env, jobject thiz, jstring s) {
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    pthread_mutex_lock(&lock);
    snprintf(uri, sizeof uri, "%s", u);
    session++;
    started = playing = quit = begin = duration = base = 0;
    load_start = 0;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return 0;
}

static jint is_play(JNIEnv *env, jobject thiz) {
    return started && playing;
}

/* Toggles play and pause once playback has started. */
static jint pause_player(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int ok = started && !quit;
    if (ok) {
        base = position();
        since = now_ms();
        playing = !playing;
    }
    pthread_mutex_unlock(&lock);
    return ok ? 0 : -1;
}

/* Stops playback (the position stays readable) and, the first time, closes the player's screen. */
static jint exit_player(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int first = !quit;
    base = position();
    playing = 0;
    quit = 1;
    pthread_mutex_unlock(&lock);
    if (first) {
        jclass c = (*env)->GetObjectClass(env, thiz);
        (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, c, "finish", "()V"));
    }
    return 0;
}

static jint get_position(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int p = position();
    pthread_mutex_unlock(&lock);
    return p;
}

static jint get_duration(JNIEnv *env, jobject thiz) {
    return duration;
}

static jint seek_to(JNIEnv *env, jobject thiz, jint ms) {
    pthread_mutex_lock(&lock);
    base = ms < 0 ? 0 : (duration > 0 && ms > duration ? duration : ms);
    since = now_ms();
    pthread_mutex_unlock(&lock);
    return 0;
}

/* An 8x8 mid-grey baseline JPEG: every block has DC 0 and no AC (one-code Huffman tables). */
static const unsigned char frame[] = {
    0xFF, 0xD8, 0xFF, 0xDB, 0x00, 0x43, 0x00,
    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
    0xFF, 0xC0, 0x00, 0x0B, 0x08, 0x00, 0x08, 0x00, 0x08, 0x01, 0x01, 0x11, 0x00,
    0xFF, 0xC4, 0x00, 0x14, 0x00, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
    0xFF, 0xC4, 0x00, 0x14, 0x10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
    0xFF, 0xDA, 0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3F, 0x00,
    0x3F, 0xFF, 0xD9
};

/* Writes the current frame to path; 1 on success. */
static jint screen_shot(JNIEnv *env, jobject thiz, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = started ? fopen(p, "wb") : NULL;
    int ok = f && fwrite(frame, 1, sizeof frame, f) == sizeof frame;
    if (f && fclose(f)) ok = 0;
    (*env)->ReleaseStringUTFChars(env, path, p);
    return ok;
}

static jint fill_screen(JNIEnv *env, jobject thiz, jint mode) {
    fill = mode;
    return 0;
}

static jint get_load_progress(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int p = load_progress();
    pthread_mutex_unlock(&lock);
    return p;
}

static jint set_begin_time(JNIEnv *env, jobject thiz, jint ms) {
    begin = ms;
    return 0;
}

static JNINativeMethod player_methods[] = {
    {"stringFromJNI", "()Ljava/lang/String;", (void *) string_from_jni},
    {"PlayerSetURI", "(Ljava/lang/String;)I", (void *) set_uri},
    {"PlayerIsPlay", "()I", (void *) is_play},
    {"PlayerPause", "()I", (void *) pause_player},
    {"PlayerExit", "()I", (void *) exit_player},
    {"PlayerGetCurrentPosition", "()I", (void *) get_position},
    {"PlayerGetDuration", "()I", (void *) get_duration},
    {"PlayerSeekTo", "(I)I", (void *) seek_to},
    {"PlayerScreenShot", "(Ljava/lang/String;)I", (void *) screen_shot},
    {"PlayerFillScreen", "(I)I", (void *) fill_screen},
    {"PlayerGetLoadProgress", "()I", (void *) get_load_progress},
    {"PlayerSetBeginTime", "(I)I", (void *) set_begin_time},
};

static JNINativeMethod sdl_methods[] = {
    {"nativeInit", "()V", (void *) native_init},
};

/* SDLLibrary.register(player, sdl): binds the natives to the classes of the caller's class loader. */
JNIEXPORT void JNICALL Java_org_libsdl_app_SDLLibrary_register(JNIEnv *env, jclass self, jclass player, jclass sdl) {
    if ((*env)->RegisterNatives(env, player, player_methods, sizeof player_methods / sizeof *player_methods) == 0)
        (*env)->RegisterNatives(env, sdl, sdl_methods, 1);
}
