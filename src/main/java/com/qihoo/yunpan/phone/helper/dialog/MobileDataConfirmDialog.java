/*
 * Reuses ConfirmDialog's setters and registers itself as the listener of both buttons and of
 * cancellation, so each answer reaches the callback through onClick or onCancel. A null callback
 * makes every answer only close the dialog.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.CoreManager;

/**
 * Asks before a transfer that costs mobile data: on Wi-Fi the callback's onConfirm runs at once;
 * otherwise the dialog shows itself, OK calls onConfirm, cancel or back onCancel.
 */
public class MobileDataConfirmDialog extends ConfirmDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    final CoreManager coreManager;
    private final ConfirmCallback callback;

    public MobileDataConfirmDialog(Context context, CoreManager coreManager, int titleRes, int messageRes, ConfirmCallback callback) {
        super(context);
        this.coreManager = coreManager;
        this.callback = callback;
        setTitle(titleRes);
        setMessage(messageRes);
        setPositiveButton(com.qihoo.yunpanplayer.R.string.dialog_ok, this);
        setNegativeButton(com.qihoo.yunpanplayer.R.string.dialog_cancel, this);
        setOnCancelListener(this);
        // A null coreManager skips the Wi-Fi check, so the dialog is shown. The buttons and
        // listeners are set up before this point either way.
        if (coreManager != null && CoreManager.isWifiConnected()) {
            if (callback != null) {
                callback.onConfirm();
            }
            return;
        }
        show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
        if (callback == null) {
            return;
        }
        // Any which other than BUTTON_POSITIVE counts as a cancel.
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
