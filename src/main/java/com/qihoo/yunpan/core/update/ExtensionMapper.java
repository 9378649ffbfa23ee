package com.qihoo.yunpan.core.update;

import java.util.HashMap;
import java.util.Locale;

/**
 * Apps recommended for file types that cannot be opened. The names match
 * assets/icon/&lt;name&gt;.cfg.
 */
public class ExtensionMapper {
    private static final HashMap<String, String> APPS = new HashMap<String, String>();

    static {
        for (String ext : new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "txt", "rtf", "csv"}) {
            APPS.put(ext, "officereader,pdfreader");
        }
        APPS.put("pdf", "pdfreader,officereader");
        for (String ext : new String[]{"zip", "rar", "7z", "tar", "gz"}) {
            APPS.put(ext, "unzipper");
        }
        for (String ext : new String[]{"epub", "chm", "umd", "mobi"}) {
            APPS.put(ext, "ebookreader");
        }
    }

    /**
     * Comma-separated app names, e.g. "officereader,pdfreader"; null when there is no
     * recommendation.
     */
    public static String getAppList(String ext) {
        if (ext == null) {
            return null;
        }
        return APPS.get(ext.toLowerCase(Locale.US));
    }
}
