/*
 * Runs the delete once the user confirms. It closes the dialog and calls showProgress with true
 * and the task's cancel listener. It then sends the favoriteId of every item to the favorite
 * manager, and DeleteResultHandler receives the reply.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteTask task;

    DeleteConfirmListener(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.task.showProgress(true, R.string.del_operation, this.task.cancelListener);
        List<FileItem> items = this.task.getData();
        // With null or empty data no request is sent, so no result handler ever runs.
        if (items != null && !items.isEmpty()) {
            ArrayList ids = new ArrayList();
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                FileItem item = (FileItem) iterator.next();
                ids.add(Long.valueOf(item.favoriteId));
            }

            this.task.cloudManager.getFavoriteManager().delete(ids, new DeleteResultHandler(this, items, dialog));
        }


    }
}
