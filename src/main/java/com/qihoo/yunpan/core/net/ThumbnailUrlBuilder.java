/*
 * Builds the /file/thumb URL for an item from its nid, the spec, a width and height from
 * AppConfig, and the account token.
 */
package com.qihoo.yunpan.core.net;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * Thumbnail URLs: spec 1 is the list thumbnail (AppConfig.THUMBNAIL_SIZE), spec 2 the preview
 * (AppConfig.PREVIEW_SIZE).
 */
public class ThumbnailUrlBuilder {

    public static String build(FileItem item, int spec, CoreManager.DriveConfig config) {
        // Only spec 2 picks the preview size; any other spec gets the thumbnail size but is still
        // sent as given.
        int[] size = spec == 2 ? AppConfig.PREVIEW_SIZE : AppConfig.THUMBNAIL_SIZE;
        String token = config != null && config.account != null ? config.account.token : null;
        return CloudClient.url("/file/thumb", "nid", item.nid, "spec", String.valueOf(spec),
                "w", String.valueOf(size[0]), "h", String.valueOf(size[1]), "token", token);
    }
}
