package com.qihoo.yunpan.core.update;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpanplayer.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * UI and misc helpers: toasts, visibility, formatting, sharing, and small functions the database
 * code uses to build SQL.
 */
public class ViewUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private static final int ANIMATION_MILLIS = 250;

    private static Toast toast;

    // ---- Toasts ----

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * A new toast replaces one still showing; calls from a background thread show it on the main
     * thread.
     */
    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
            return;
        }
        dismissToast();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void dismissToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its Activity
            }
        }
    }

    // ---- Visibility ----

    /** Null views are skipped. */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ---- Animations ----

    /** Popup: expands from the top and fades in. */
    public static Animation createPopupAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 1f, 0f, 1f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(ANIMATION_MILLIS);
        return set;
    }

    /** Bottom menu: slides in from below. */
    public static Animation menuShowAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIMATION_MILLIS);
        return animation;
    }

    /** Overlay: fades in. */
    public static Animation overlayShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(ANIMATION_MILLIS);
        return animation;
    }

    public static void showWithAnimation(View view, Animation.AnimationListener listener) {
        Animation animation = menuShowAnimation();
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /** Slides out downwards; the listener hides the view when the animation ends. */
    public static void hideWithAnimation(View view, Animation.AnimationListener listener) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(ANIMATION_MILLIS);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    // ---- Formatting ----

    public static String formatSize(long bytes) {
        return FileUtils.formatSize(bytes);
    }

    /** Seconds as hours:minutes:seconds, e.g. 3725 is 01:02:05. */
    public static String formatTime(int seconds, Context context) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Cloud path shown with the main_yunpan name as prefix: "/a/b" becomes name + "/a/b", the root
     * just the name.
     */
    public static String getDisplayPath(Context context, String path) {
        String root = context.getString(R.string.main_yunpan);
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return root;
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.startsWith("/") ? root + path : root + "/" + path;
    }

    /**
     * Normalizes a MIME type; for an extension or file name, looks the type up by extension. null
     * when none can be found.
     */
    public static String resolveMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        String mime = mimeType.trim().toLowerCase(Locale.US);
        if (mime.indexOf('/') != -1) {
            return mime;
        }
        int dot = mime.lastIndexOf('.');
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(dot == -1 ? mime : mime.substring(dot + 1));
    }

    /** Short description for logs: name and nid. */
    public static String describe(FileItem item) {
        if (item == null) {
            return "null";
        }
        return item.name + "(" + item.nid + ")";
    }

    public static String describe(List<FileItem> items) {
        if (items == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (FileItem item : items) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(describe(item));
        }
        return sb.toString();
    }

    public static String encode(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    // ---- Device ----

    /** System info attached to feedback. */
    public static String systemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; SDK " + Build.VERSION.SDK_INT;
    }

    /** Device id; ANDROID_ID when it cannot be read (no permission or no telephony). */
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (RuntimeException e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Converts a dp size to pixels on this screen, e.g. {140, 140} is {280, 280} at density 2. */
    public static int[] toScreenSize(int[] dpSize) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int[] size = new int[dpSize.length];
        for (int i = 0; i < dpSize.length; i++) {
            size[i] = Math.max(1, Math.round(dpSize[i] * density));
        }
        return size;
    }

    // ---- Sharing ----

    /** Opens the SMS editor with the link as text. Returns false when there is no SMS app. */
    public static boolean sendSms(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Copies the link to the clipboard and shows a toast. */
    public static void shareText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("link", text));
        showToast(context, R.string.share_link_copied);
    }

    /**
     * Text for a share. kindFlags: 1 folders only, 2 files only, 3 both; category is the category
     * all files share (0 for mixed).
     * The extraction code is appended when there is one.
     */
    public static String buildShareText(Context context, String password, String name, int count, int category, int kindFlags) {
        int kind;
        if (kindFlags == 1) {
            kind = R.string.share_kind_folder;
        } else if (kindFlags == 2 && category == 1) {
            kind = R.string.share_kind_photo;
        } else if (kindFlags == 2 && category == 4) {
            kind = R.string.share_kind_video;
        } else {
            kind = R.string.share_kind_file;
        }
        String text;
        if (count > 1) {
            text = context.getString(R.string.share_text_multi, name, count, context.getString(kind));
        } else {
            text = context.getString(R.string.share_text_single, context.getString(kind), name);
        }
        if (!TextUtils.isEmpty(password)) {
            text = text + " " + context.getString(R.string.share_pwd, password);
        }
        return text;
    }

    // ---- SQL ----

    /**
     * Joins name, type pairs into column definitions, e.g. {"name","TEXT","nid","TEXT"} is "name
     * TEXT, nid TEXT".
     */
    public static String joinList(String[] pairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(pairs[i]).append(' ').append(pairs[i + 1]);
        }
        return sb.toString();
    }

    /** The two parts of an insert statement: {" (c1,c2) ", "(?,?)"}. */
    public static String[] insertParts(String... columns) {
        StringBuilder names = new StringBuilder(" (");
        StringBuilder marks = new StringBuilder("(");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(columns[i]);
            marks.append('?');
        }
        names.append(") ");
        marks.append(')');
        return new String[]{names.toString(), marks.toString()};
    }

    public static String[] toArgs(String... values) {
        return values;
    }

    /** Builds an SQL in list, e.g. "('a','b')"; single quotes in values are doubled. */
    public static String toInList(Collection<?> values) {
        StringBuilder sb = new StringBuilder("(");
        Iterator<?> it = values.iterator();
        while (it.hasNext()) {
            sb.append('\'').append(String.valueOf(it.next()).replace("'", "''")).append('\'');
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append(')').toString();
    }

    public static String toInList(String[] values) {
        return toInList(java.util.Arrays.asList(values));
    }

    /** E.g. {1,2} is "(1,2)". */
    public static String joinIntList(int[] values) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.append(')').toString();
    }

    /** E.g. ("status", {0,1}) is "status in (0,1)". */
    public static String buildSelection(String column, int[] values) {
        return column + " in " + joinIntList(values);
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
