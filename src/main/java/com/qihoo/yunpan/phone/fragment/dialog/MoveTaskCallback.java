/*
 * Handles the result of a move request for NodeMoveOperation. Both paths return early if the
 * owner's task was cancelled, so nothing is shown after the user aborted; otherwise the progress
 * dialog is closed and the outcome is reported by toast. On success the data is a pair of moved
 * items and failed items: a full success relocates the local copies of moved type 0 items and
 * notifies the owner's callback, while any failure is reported as a failed move. On failure the
 * NetResult error code chooses between a server message and a network toast.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.PathHelper;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class MoveTaskCallback implements ResultCallback {
    final NodeMoveOperation owner;
    private final FileItem destDir;
    private final int count;
    private final ArrayList items;

    MoveTaskCallback(NodeMoveOperation owner, FileItem destDir, int count, ArrayList items) {
        this.owner = owner;
        this.destDir = destDir;
        this.count = count;
        this.items = items;
    }

    @Override
    public Object onSuccess(Object data) {
        if (owner.task.isCancelled()) {
            return Boolean.TRUE;
        }
        Pair<ArrayList<FileItem>, ArrayList<FileItem>> result = (Pair<ArrayList<FileItem>, ArrayList<FileItem>>) data;
        owner.showProgress(false, R.string.move_operation, owner.cancelListener);
        // The move counts as failed when there is no result or when the failed list (second) is as
        // long as the requested list, e.g. 3 of 3 failing; a partial failure such as 1 of 3 falls
        // through to the last branch.
        if (result == null || owner.getData().size() == ((ArrayList<FileItem>) result.second).size()) {
            ViewUtils.showToast(owner.context, R.string.move_fail);
            if (owner.callback != null) {
                owner.callback.onCancelled();
            }
        } else if (((ArrayList<FileItem>) result.second).isEmpty()) {
            //计算移动成功后的本地文件缓存路径
            String destDirName = destDir.name;
            ArrayList<FileItem> moveItems = result.first;
            for (FileItem moveItem : moveItems) {
                // Only type 0 items have a local file moved; other items keep their paths
                // unchanged.
                if (moveItem.type == 0) {
                    // The local copy is the default file of the cloud path before the move.
                    String sourceDirPath = FileLocator.getDefaultFile(moveItem).getPath();
                    // The source path is read before localPath is overwritten here; the new value
                    // is built from the item's path nodes and is then reused as the move target
                    // under the storage root and as the item's path.
                    moveItem.localPath = PathHelper.buildPath(CoreManager.getInstance().getNodeManager().getPathNodes(moveItem));
                    //移动本地文件
                    String targetDirPath = CoreManager.getInstance().getStorageInfo().rootPath + moveItem.localPath;
                    owner.moveFile(sourceDirPath, targetDirPath);
                    moveItem.path = moveItem.localPath;
                }
            }

            if (owner.callback != null) {
                // Only the first moved item is passed to onItemUpdated.
                owner.callback.onItemUpdated(result.first.get(0));
            }

            // One item shows its own name; several use the total_files format with the first
            // item's name and the count, e.g. the first name plus 4 for four items.
            String fileName = count == 1
                    ? ((FileItem) items.get(0)).name
                    : owner.context.getString(R.string.total_files, ((FileItem) items.get(0)).name, count);
            // An empty destination name is shown as the root directory label.
            if (TextUtils.isEmpty(destDirName)) {
                destDirName = owner.context.getString(R.string.root_dir);
            }
            ViewUtils.showToast(owner.context, owner.context.getString(R.string.move_success, fileName, destDirName));
        } else {
            ViewUtils.showToast(owner.context, R.string.move_fail);
        }
        return Boolean.TRUE;
    }

    @Override
    public Object onFailure(Object data) {
        if (owner.task.isCancelled()) {
            return Boolean.TRUE;
        }
        // A null payload shows no toast, but the progress dialog is still closed below.
        if (data != null) {
            NetResult result = (NetResult) data;
            // A non-zero error code is translated through the error helper from its code string
            // and server message; anything else is reported as network disabled.
            if (result != null && result.error != null && result.error.code != 0) {
                String errStr = owner.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message);
                ViewUtils.showToast(owner.context, errStr);
            } else {
                ViewUtils.showToast(owner.context, R.string.network_disabled);
            }
        }
        owner.showProgress(false, R.string.move_operation, owner.cancelListener);
        return Boolean.TRUE;
    }
}
