package com.qihoo.yunpan.core.manager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.DiskDownloader;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Opens the local copy of a cloud file with the app the system offers for its type, and remembers
 * the hashes of files whose download completed.
 */
public class FileOpener extends BaseManager {
    public static final int OPENED = 0;
    public static final int NOT_LOCAL = -1;

    private final CoreManager core;
    private final Set<String> verified = Collections.synchronizedSet(new HashSet<String>());

    FileOpener(CoreManager core) {
        super("file-opener");
        this.core = core;
    }

    /**
     * Opens the file at path when it exists, else the node's downloaded or default copy. Returns
     * OPENED (listeners hear 131072015 [node]) or NOT_LOCAL when there is no local copy or no app.
     */
    public int open(FileItem node, String path) {
        File file = path != null ? new File(path) : null;
        if (file == null || !file.isFile()) {
            User user = core.getUser();
            file = user == null ? null : new DiskDownloader("download_disk").findFile(node, user.authInfo.qid);
            if (file == null) {
                file = FileLocator.getDefaultFile(node);
            }
        }
        if (!file.isFile()) {
            return NOT_LOCAL;
        }
        String name = file.getName();
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            core.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return NOT_LOCAL;
        }
        notifyListeners(131072015, node);
        return OPENED;
    }

    public boolean isVerified(String hash) {
        return hash != null && verified.contains(hash);
    }

    void markVerified(String hash) {
        if (hash != null) {
            verified.add(hash);
        }
    }
}
