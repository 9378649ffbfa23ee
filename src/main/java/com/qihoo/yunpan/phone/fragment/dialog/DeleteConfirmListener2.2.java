package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Confirm handler: closes the prompt, shows a cancellable progress, then runs prepare; the actual
 * delete starts only from DeleteCallback.onSuccess.
 */
class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DeleteTask2 owner;

    DeleteConfirmListener2(DeleteTask2 task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.showProgress(true, R.string.del_operation, owner.cancelListener);
        owner.cloudManager.getFileManager().prepareDelete(new DeleteCallback(this, dialog), new CancelToken(), (ArrayList) owner.getData(), -1);
    }
}
