package com.qihoo.vplayer;

import java.io.File;
import java.util.List;

/**
 * Operations on local files (rename, delete); notifies the listener for each changed file and calls
 * onFinish at the end.
 */
public class FileOperationHelper {

    public interface IOperationProgressListener {
        /** A file changed (path is the new path). */
        void onFileChanged(String path);

        /** The operation is over. */
        void onFinish();
    }

    private final IOperationProgressListener listener;

    public FileOperationHelper(IOperationProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Renames file to newName (in the same folder). Returns false when the new name exists or
     * renaming fails.
     */
    public boolean Rename(FileInfo file, String newName) {
        File from = new File(file.filePath);
        File to = new File(from.getParentFile(), newName);
        boolean ok = from.exists() && !to.exists() && from.renameTo(to);
        if (ok) {
            listener.onFileChanged(to.getAbsolutePath());
        }
        listener.onFinish();
        return ok;
    }

    /**
     * Deletes these files from disk. Returns true when none of them is on disk any more (deleted or
     * never there).
     */
    public boolean Delete(List<FileInfo> files) {
        boolean ok = true;
        for (FileInfo info : files) {
            File file = new File(info.filePath);
            if (file.exists() && !file.delete()) {
                ok = false;
            } else {
                listener.onFileChanged(info.filePath);
            }
        }
        listener.onFinish();
        return ok;
    }
}
