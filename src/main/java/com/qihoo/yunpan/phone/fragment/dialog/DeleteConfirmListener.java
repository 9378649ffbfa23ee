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
        // Progress appears before the request, and the handler hides it again.
        dialog.dismiss();
        this.task.showProgress(true, R.string.del_operation, this.task.cancelListener);
        List<FileItem> m = (List<FileItem>)this.task.getData();
        if (m != null && !m.isEmpty()) {
            ArrayList ids = new ArrayList();
            Iterator callback = m.iterator();

            while (callback.hasNext()) {
                FileItem list = (FileItem) callback.next();
                // Deletion is by favoriteId, not by the item id.
                ids.add(Long.valueOf(list.favoriteId));
            }

            this.task.cloudManager.getFavoriteManager().delete(ids, new DeleteResultHandler(this, m, dialog));
        }


    }
}
