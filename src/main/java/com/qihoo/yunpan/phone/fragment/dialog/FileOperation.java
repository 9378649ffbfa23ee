package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

/**
 * Base for file actions on data of type T. It holds at most one progress dialog, opened and closed
 * through showProgress.
 */
public abstract class FileOperation<T> {
    protected Context context;
    protected T data;
    public CoreManager cloudManager;
    public ActionCallback<T> callback;
    protected int selectedIndex = -1;
    private Dialog progressDialog;

    public abstract void execute();

    public FileOperation(Context context, T data, CoreManager cloudManager) {
        this.context = context;
        this.data = data;
        this.cloudManager = cloudManager;
    }

    /**
     * The three-argument constructor leaves callback null, so users of callback must check it.
     */
    public FileOperation(Context context, T data, CoreManager cloudManager,
                         ActionCallback<T> callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
        this.cloudManager = cloudManager;
    }

    protected T getData() {
        return data;
    }

    /**
     * True creates and shows a new dialog; false dismisses the current one if any and clears it,
     * so a second false call does nothing. titleId and cancelListener are used only when show is
     * true.
     */
    protected void showProgress(boolean show, int titleId, DialogInterface.OnClickListener cancelListener) {
        if (show) {
            progressDialog = DialogHelper.createWaitingDialog(context, titleId, cancelListener);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                ViewUtils.dismissDialog(progressDialog);
            }
            progressDialog = null;
        }
    }
}
