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
 * 界面与杂项工具：提示、可见性、格式化、分享，以及数据库代码拼 SQL 用的小函数。
 */
public class ViewUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private static final int ANIMATION_MILLIS = 250;

    private static Toast toast;

    // ---- 提示 ----

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** 新提示替换还在显示的旧提示；从后台线程调用时转到主线程显示 */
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
                // 窗口已经随 Activity 销毁
            }
        }
    }

    // ---- 可见性 ----

    /** 空的 View 跳过 */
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

    // ---- 动画 ----

    /** 弹出层：从顶上展开并淡入 */
    public static Animation createPopupAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 1f, 0f, 1f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(ANIMATION_MILLIS);
        return set;
    }

    /** 底部菜单：从下方滑入 */
    public static Animation menuShowAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIMATION_MILLIS);
        return animation;
    }

    /** 遮罩：淡入 */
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

    /** 滑出下方；隐藏 View 由 listener 在动画结束时做 */
    public static void hideWithAnimation(View view, Animation.AnimationListener listener) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(ANIMATION_MILLIS);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    // ---- 格式化 ----

    public static String formatSize(long bytes) {
        return FileUtils.formatSize(bytes);
    }

    /** 秒数显示为 时:分:秒，如 3725 为 01:02:05 */
    public static String formatTime(int seconds, Context context) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 云端路径加上“云盘”前缀显示，如 "/a/b" 为 "云盘/a/b"，根目录为 "云盘" */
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

    /** 规范 MIME 类型；给的是扩展名或文件名时按扩展名查出类型。无法得出时为 null */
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

    /** 日志用的简短描述：名字和 nid */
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

    // ---- 设备 ----

    /** 反馈里附带的系统信息 */
    public static String systemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; SDK " + Build.VERSION.SDK_INT;
    }

    /** 设备号；拿不到（没有权限或没有电话功能）时用 ANDROID_ID */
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

    /** dp 尺寸换成当前屏幕的像素，如 {140, 140} 在密度 2 的屏上为 {280, 280} */
    public static int[] toScreenSize(int[] dpSize) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int[] size = new int[dpSize.length];
        for (int i = 0; i < dpSize.length; i++) {
            size[i] = Math.max(1, Math.round(dpSize[i] * density));
        }
        return size;
    }

    // ---- 分享 ----

    /** 打开短信编辑，正文是链接。没有短信程序时返回 false */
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

    /** 把链接复制到剪贴板并提示 */
    public static void shareText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("link", text));
        showToast(context, R.string.share_link_copied);
    }

    /**
     * 分享时的说明文字。kindFlags：1 只有文件夹，2 只有文件，3 都有；category 是所有文件共同的分类（0 为混合）。
     * 有提取码时附在后面。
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

    /** 成对的 名字、类型 拼成列定义，如 {"name","TEXT","nid","TEXT"} 为 "name TEXT, nid TEXT" */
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

    /** 插入语句的两部分：{" (c1,c2) ", "(?,?)"} */
    public static String[] asArray(String... columns) {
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

    /** 拼成 SQL 的 in 列表，如 "('a','b')"；值里的单引号加倍 */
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

    /** 如 {1,2} 为 "(1,2)" */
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

    /** 如 ("status", {0,1}) 为 "status in (0,1)" */
    public static String buildSelection(String column, int[] values) {
        return column + " in " + joinIntList(values);
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
