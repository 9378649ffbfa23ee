/*
 * Progress dialog cancel button for sharing: dismisses the dialog and cancels the ShareOperation's
 * token.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener {
    final ShareOperation owner;

    ShareCancelListener(ShareOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelToken.cancel();

    }
}
