package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * Confirm dialog that shows itself when made: OK calls the callback's onConfirm, cancel or back
 * its onCancel.
 */
public class ConfirmDialog2 extends ConfirmDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    final CoreManager coreManager;
    private final ConfirmCallback callback;

    public ConfirmDialog2(Context context, CoreManager coreManager, int titleRes, int messageRes, ConfirmCallback callback) {
        super(context);
        this.coreManager = coreManager;
        this.callback = callback;
        setTitle(titleRes);
        setMessage(messageRes);
        setPositiveButton(com.qihoo.yunpanplayer.R.string.dialog_ok, this);
        setNegativeButton(com.qihoo.yunpanplayer.R.string.dialog_cancel, this);
        setOnCancelListener(this);
        show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (which == BUTTON_POSITIVE) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
