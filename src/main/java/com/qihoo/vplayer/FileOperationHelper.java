package com.qihoo.vplayer;

import java.io.File;
import java.util.List;

/**
 * 本地文件的操作（改名、删除），每改变一个文件通知 listener，结束时调用 onFinish。
 */
public class FileOperationHelper {

    public interface IOperationProgressListener {
        /** 文件已改变（path 是新的路径） */
        void onFileChanged(String path);

        /** 操作结束 */
        void onFinish();
    }

    private final IOperationProgressListener listener;

    public FileOperationHelper(IOperationProgressListener listener) {
        this.listener = listener;
    }

    /** 把 file 改名为 newName（同一目录下）。新名字已存在或改名失败时返回 false */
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

    /** 从磁盘删除这些文件。全部不在磁盘上了（删除了或本来就没有）时返回 true */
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
