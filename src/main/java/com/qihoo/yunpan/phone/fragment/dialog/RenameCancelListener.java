/*
 * Progress dialog cancel button for renaming: dismisses the dialog and marks the operation's token
 * cancelled, so RenameCallback ignores any later result.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
    final RenameOperation owner;

    RenameCancelListener(RenameOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelToken.cancel();

    }
}
