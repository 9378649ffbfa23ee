package com.qihoo.yunpan.core.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.phone.activity.RecommendOpenWay;
import com.qihoo.yunpan.player.VideoLauncher;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for file names, paths, sizes and file types, and for opening and sharing files with other
 * apps.
 */
public class FileUtils {

    /**
     * File types (same as FileItem.fileCategory): 1 image, 2 document, 3 music, 4 video, -1001
     * archive, 0 other.
     */
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_DOC = 2;
    private static final int TYPE_MUSIC = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_ZIP = -1001;

    public static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "avi", "mkv", "rm", "rmvb", "wmv", "flv", "mov",
            "mpg", "mpeg", "m4v", "ts", "asf", "f4v", "webm", "vob"};
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] MUSIC_EXTENSIONS = {"mp3", "wav", "wma", "aac", "m4a", "ogg", "flac", "amr", "ape"};
    private static final String[] DOC_EXTENSIONS = {"txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "wps",
            "rtf", "htm", "html", "xml", "csv", "chm", "epub"};
    private static final String[] ZIP_EXTENSIONS = {"zip", "rar", "7z", "tar", "gz", "bz2"};

    /** Characters not allowed in file names. */
    private static final String INVALID_CHARS = "\\/:*?\"<>|";

    // ---- Size ----

    /** E.g. 0 B, 512 B, 1.5 KB, 2.25 MB, 1.02 GB. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format(Locale.US, "%.2f", value);
        // Drop trailing zeros of the fraction: 1.50 is 1.5, 2.00 is 2
        number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        return number + " " + units[unit];
    }

    /** Rounded size, e.g. 2147483648 is 2G, 1536 is 2K. */
    public static String formatSizeRounded(long bytes) {
        String[] units = {"B", "K", "M", "G", "T"};
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return Math.round(value) + units[unit];
    }

    // ---- Names and paths ----

    /** Lower-case extension without the dot; "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        if (dot == -1 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** Last segment of a path, e.g. "/a/b.txt" is "b.txt". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        int slash = p.lastIndexOf('/');
        return slash == -1 ? p : p.substring(slash + 1);
    }

    /** Parent folder, e.g. "/a/b" is "/a", "/a" is "/", "/" stays "/". */
    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return "/";
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf('/');
        return slash <= 0 ? "/" : p.substring(0, slash);
    }

    /**
     * Path of file relative to dir, e.g. (/a/b/c.txt, /a) is "b/c.txt"; the file name when not
     * under dir.
     */
    public static String getRelativePath(File file, File dir) {
        String filePath = file.getAbsolutePath();
        String dirPath = dir.getAbsolutePath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        if (filePath.startsWith(dirPath)) {
            return filePath.substring(dirPath.length());
        }
        return file.getName();
    }

    /**
     * Joins the parts with "/" without doubled slashes, e.g. ("/up/", "d", "b/c.txt") is
     * "/up/d/b/c.txt".
     */
    public static String joinPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(part);
            } else {
                boolean endSlash = sb.charAt(sb.length() - 1) == '/';
                boolean startSlash = part.startsWith("/");
                if (endSlash && startSlash) {
                    sb.append(part.substring(1));
                } else if (endSlash || startSlash) {
                    sb.append(part);
                } else {
                    sb.append('/').append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns true when the name is valid; otherwise shows the reason and returns false. It must
     * not be empty, "." or "..",
     * contain \ / : * ? " &lt; &gt; |, or be longer than 255 characters.
     */
    public static boolean isValidFileName(String name, Context context) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            ViewUtils.showToast(context, R.string.file_name_empty);
            return false;
        }
        boolean valid = !".".equals(name) && !"..".equals(name) && name.length() <= 255;
        for (int i = 0; valid && i < name.length(); i++) {
            char c = name.charAt(i);
            if (INVALID_CHARS.indexOf(c) != -1 || c < 0x20) {
                valid = false;
            }
        }
        if (!valid) {
            ViewUtils.showToast(context, R.string.file_name_invalid);
        }
        return valid;
    }

    /**
     * The local file exists and its size equals size (when size is 0 or less, existing is enough).
     */
    public static boolean isComplete(String path, long size) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        return size <= 0 || file.length() == size;
    }

    public static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- Types ----

    /** File type from a file name (or just an extension), see TYPE_*. */
    public static int getFileType(String name) {
        String ext = getExtension(name);
        if (ext.length() == 0 && name != null && name.indexOf('.') == -1) {
            ext = name.toLowerCase(Locale.US);
        }
        if (contains(IMAGE_EXTENSIONS, ext)) {
            return TYPE_IMAGE;
        } else if (contains(VIDEO_EXTENSIONS, ext)) {
            return TYPE_VIDEO;
        } else if (contains(MUSIC_EXTENSIONS, ext)) {
            return TYPE_MUSIC;
        } else if (contains(DOC_EXTENSIONS, ext)) {
            return TYPE_DOC;
        } else if (contains(ZIP_EXTENSIONS, ext)) {
            return TYPE_ZIP;
        }
        return TYPE_OTHER;
    }

    public static int getIconRes(int type) {
        switch (type) {
            case TYPE_IMAGE:
                return R.drawable.img_default;
            case TYPE_DOC:
                return R.drawable.ic_type_doc;
            case TYPE_MUSIC:
                return R.drawable.ic_type_music;
            case TYPE_VIDEO:
                return R.drawable.ic_type_video;
            case TYPE_ZIP:
                return R.drawable.ic_type_zip;
            default:
                return R.drawable.ic_type_unknow;
        }
    }

    private static String getMimeType(String name) {
        String ext = getExtension(name);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            switch (getFileType(name)) {
                case TYPE_IMAGE:
                    return "image/*";
                case TYPE_VIDEO:
                    return "video/*";
                case TYPE_MUSIC:
                    return "audio/*";
                case TYPE_DOC:
                    return "text/plain";
                default:
                    return null;
            }
        }
        return mime;
    }

    // ---- Opening and sharing ----

    /** Apps that can open this file; an empty list when the type is unknown. */
    public static List<ResolveInfo> queryOpenApps(Context context, String name) {
        String mime = getMimeType(name);
        if (mime == null) {
            return new ArrayList<ResolveInfo>();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File("/" + getFileName(name))), mime);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return apps == null ? new ArrayList<ResolveInfo>() : apps;
    }

    /**
     * Files of this kind can be opened: this app plays them, an app on the phone opens them, or an
     * app is recommended.
     */
    public static boolean canOpen(FileItem item, Context context) {
        return getFileType(item.name) == TYPE_VIDEO || !queryOpenApps(context, item.name).isEmpty()
                || ExtensionMapper.getAppList(getExtension(item.name)) != null;
    }

    /**
     * Opens the local file path. Videos play in this app's player; otherwise apps that can open it
     * get it (queried when apps is null);
     * when there are none, the page of a recommended app opens.
     */
    public static void openFile(FileItem item, String path, Context context, List<ResolveInfo> apps) {
        if (path == null || !new File(path).isFile()) {
            ViewUtils.showToast(context, R.string.file_not_support);
            return;
        }
        if (getFileType(item.name) == TYPE_VIDEO) {
            VideoLauncher.play(context, path, item.name);
            return;
        }
        if (apps == null) {
            apps = queryOpenApps(context, item.name);
        }
        if (apps.isEmpty()) {
            Intent intent = new Intent(context, RecommendOpenWay.class);
            intent.putExtra("ExtName", getExtension(item.name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        open(path, context);
    }

    /**
     * Opens a file the user downloaded: when path is null, looks in the user's download folder,
     * then in the default location.
     */
    public static void openFile(FileItem item, User user, Context context, String path) {
        if (path == null) {
            File file = null;
            if (user != null && user.rootDir != null) {
                file = new File(user.rootDir + NetConstants.DOWNLOAD_DIR, item.name);
            }
            if (file == null || !file.isFile()) {
                file = FileLocator.getDefaultFile(item);
            }
            path = file == null ? null : file.getAbsolutePath();
        }
        openFile(item, path, context, null);
    }

    /** Opens a local file with the system viewer. */
    public static void open(String path, Context context) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mime = getMimeType(path);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ViewUtils.showToast(context, R.string.file_not_support);
        }
    }

    /** Sends a share link with another app. */
    public static void shareLink(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            ViewUtils.showToast(context, R.string.share_link_mail_error);
        }
    }
}
