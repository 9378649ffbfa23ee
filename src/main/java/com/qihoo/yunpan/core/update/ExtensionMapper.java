package com.qihoo.yunpan.core.update;

import java.util.HashMap;
import java.util.Locale;

/**
 * 为打不开的文件类型推荐的应用。名字对应 assets/icon/&lt;名字&gt;.cfg。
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

    /** 逗号分隔的应用名，如 "officereader,pdfreader"；没有推荐时为 null */
    public static String getAppList(String ext) {
        if (ext == null) {
            return null;
        }
        return APPS.get(ext.toLowerCase(Locale.US));
    }
}
