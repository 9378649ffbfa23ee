/*
 * Runs the delete request once a preceding step succeeds, and reports that step's failure
 * otherwise. onSuccess passes the data list, helper and mode of the shared owner (reached through
 * owner.owner) to the file manager, along with a DeleteResultCallback that receives the final
 * result. onFailure stays silent when the helper is cancelled; otherwise it shows a toast,
 * dismisses the dialog and hides the progress.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.update.BundleCallback;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.List;

class DeleteCallback implements BundleCallback {
    final FileDeleteConfirmListener owner;

    private final DialogInterface dialog;
    DeleteCallback(FileDeleteConfirmListener listener, DialogInterface dialog) {
        this.owner = listener;
        this.dialog = dialog;
    }

    @Override
    public Object onSuccess(Object result) {
        // The dialog is passed on so DeleteResultCallback can dismiss it if the delete itself
        // fails.
        owner.owner.cloudManager.getFileManager().delete((List) owner.owner.getData(), new DeleteResultCallback(this, dialog), owner.owner.helper, owner.owner.mode);
        return null;
    }

    @Override
    public Object onProgress(Object result) {
        return null;
    }

    @Override
    public Object onFailure(Object result) {
        Boolean handled;
        if (owner.owner.helper.isCancelled()) {
            handled = Boolean.TRUE;
        } else {
            // A null result skips the toast, but the dialog is still dismissed and the progress
            // still hidden.
            if (result != null) {
                NetResult netResult = (NetResult) result;
                if (netResult.error != null && netResult.error.code != 0) {
                    String message = owner.owner.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(netResult.error.code), netResult.error.message);
                    ViewUtils.showToast(owner.owner.context, message);
                } else {
                    ViewUtils.showToast(owner.owner.context, R.string.network_disabled);
                }
            }

            this.dialog.dismiss();
            owner.owner.showProgress(false, R.string.del_operation, owner.owner.cancelListener);
            handled = Boolean.TRUE;
        }

        return handled;
    }

}
