/*
 * Receives the outcome of a rename request, reaching the RenameOperation through its
 * RenameConfirmListener owner. Results that arrive after cancellation are ignored; otherwise the
 * progress dialog closes and a toast reports the outcome. On failure the rename dialog passed in
 * is shown again when the server returned an error code, so the user can edit the name.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class RenameCallback implements ResultCallback {
    final RenameConfirmListener owner;
    private final Dialog dialog;

    RenameCallback(RenameConfirmListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public Object onSuccess(Object data) {
        if (owner.owner.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        }
        owner.owner.showProgress(false, R.string.rename_operation, owner.owner.cancelListener);
        // A null payload counts as a failed rename; any other payload is the renamed FileItem.
        if (data == null) {
            ViewUtils.showToast(owner.owner.context, R.string.rename_failed);
        } else {
            ViewUtils.showToast(owner.owner.context, R.string.rename_success);
            dialog.dismiss();
        }
        // 不论成功与否，刷新一下列表
        if (owner.owner.callback != null) {
            // Both callbacks fire on either outcome, so onItemUpdated receives null when the
            // rename failed.
            owner.owner.callback.onListLoaded(owner.owner.data);
            owner.owner.callback.onItemUpdated((FileItem) data);
        }
        return Boolean.TRUE;
    }

    @Override
    public Object onFailure(Object data) {
        // Unlike onSuccess, the progress dialog is closed here before the cancellation check.
        owner.owner.showProgress(false, R.string.rename_operation, owner.owner.cancelListener);
        if (owner.owner.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        }
        if (data != null) {
            NetResult result = (NetResult) data;
            if (result != null && result.error != null && result.error.code != 0) {
                String errStr = owner.owner.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message);
                dialog.show(); // 重新显示对话框
                ViewUtils.showToast(owner.owner.context, errStr);
            } else {
                dialog.dismiss();
                ViewUtils.showToast(owner.owner.context, R.string.network_disabled);
            }
        }
        return Boolean.TRUE;
    }
}
