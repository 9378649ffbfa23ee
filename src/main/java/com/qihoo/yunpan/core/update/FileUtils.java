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
 * 文件名、路径、大小和文件类型的工具，以及用别的应用打开、分享文件。
 */
public class FileUtils {

    /** 文件类型（与 FileItem.fileCategory 相同）：1 图片，2 文档，3 音乐，4 视频，-1001 压缩包，0 其他 */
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

    /** 文件名里不能出现的字符 */
    private static final String INVALID_CHARS = "\\/:*?\"<>|";

    // ---- 大小 ----

    /** 如 0 B、512 B、1.5 KB、2.25 MB、1.02 GB */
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
        // 去掉小数末尾的 0：1.50 为 1.5，2.00 为 2
        number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        return number + " " + units[unit];
    }

    /** 取整的大小，如 2147483648 为 2G，1536 为 2K */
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

    // ---- 名字与路径 ----

    /** 小写的扩展名，不带点；没有时为 "" */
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

    /** 路径的最后一段，如 "/a/b.txt" 为 "b.txt" */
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

    /** 上一级目录，如 "/a/b" 为 "/a"，"/a" 为 "/"，"/" 还是 "/" */
    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return "/";
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf('/');
        return slash <= 0 ? "/" : p.substring(0, slash);
    }

    /** file 相对 dir 的路径，如 (/a/b/c.txt, /a) 为 "b/c.txt"；不在 dir 下时为文件名 */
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

    /** 用 "/" 连接各段，不重复斜杠，如 ("/up/", "d", "b/c.txt") 为 "/up/d/b/c.txt" */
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
     * 名字合法时返回 true；否则提示原因并返回 false。不能为空、不能是 "." 或 ".."，
     * 不能含 \ / : * ? " &lt; &gt; |，不能超过 255 个字符。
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

    /** 本地文件存在且大小与 size 相同（size 不大于 0 时只要存在） */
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

    // ---- 类型 ----

    /** 由文件名（或只是扩展名）得出文件类型，见 TYPE_* */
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

    // ---- 打开与分享 ----

    /** 能打开这个文件的应用；类型未知时为空表 */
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

    /** 这类文件能打开：本应用能播放，或手机上有应用能打开，或有推荐的应用 */
    public static boolean canOpen(FileItem item, Context context) {
        return getFileType(item.name) == TYPE_VIDEO || !queryOpenApps(context, item.name).isEmpty()
                || ExtensionMapper.getAppList(getExtension(item.name)) != null;
    }

    /**
     * 打开已在本地的文件 path。视频用本应用的播放器播放；有能打开它的应用时交给它们（apps 为 null 时查一遍）；
     * 没有时打开推荐应用的页面。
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

    /** 打开用户下载的 item：path 为 null 时在用户的下载目录里找，再找默认位置 */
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

    /** 用系统的查看方式打开本地文件 */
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

    /** 用别的应用发送分享链接 */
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
