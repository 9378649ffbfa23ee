/*
 * Deletes selected favorite items after the user confirms. execute checks the selection and the
 * network, then builds a confirm dialog. Its OK view goes through ConfirmClickListener to
 * DeleteConfirmListener, and its cancel view closes it through DialogCancelListener. The state
 * token is set by DeleteDialogCancelListener and read by DeleteResultHandler, so replies arriving
 * after a cancel skip the normal toasts.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.List;

public class DeleteTask extends FileOperation<List<FileItem>> {
    final DialogInterface.OnClickListener confirmListener = new DeleteConfirmListener(this);
    DialogInterface.OnClickListener cancelListener = new DeleteDialogCancelListener(this);

    CancelToken state = new CancelToken();
    /**
     * The confirm dialog built by showConfirmDialog; DialogCancelListener dismisses it and sets it
     * to null.
     */
    Dialog dialog;

    public DeleteTask(Context context, List<FileItem> data, CoreManager cloudManager, ActionCallback<List<FileItem>> callback) {
        super(context, data, cloudManager, callback);
    }

    public DeleteTask(Context context, List<FileItem> data, CoreManager cloudManager) {
        super(context, data, cloudManager);
    }

    @Override
    public void execute() {
        List<FileItem> selected = this.getData();
        int count = selected.size();
        // The checks run in order: empty selection first, then no connection. Only when both pass
        // is the count formatted into the title; for example, 3 selected items give
        // del_two_or_three filled with 3.
        if(count == 0) {
            ViewUtils.showToast(this.context, R.string.favorite_del_nums_no);
        } else if(!NetworkMonitor.isConnected(this.context)) {
            ViewUtils.showToast(this.context, R.string.network_disabled);
        } else {
            String msg = this.context.getString(R.string.del_two_or_three, new Object[]{Integer.valueOf(count)});
            FileItem first = (FileItem)selected.get(0);
            this.showConfirmDialog(msg, first);
        }

    }

    private void showConfirmDialog(String msg, FileItem item) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_favorite_text_delete, null);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(msg);
        view.findViewById(R.id.btnOK).setOnClickListener(new ConfirmClickListener(this));
        view.findViewById(R.id.btnCancel).setOnClickListener(new DialogCancelListener(this));
        this.dialog = DialogHelper.createDialog(this.context, view);
        this.dialog.show();
    }
}
