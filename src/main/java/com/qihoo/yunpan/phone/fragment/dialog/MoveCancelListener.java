/*
 * Dialog button listener that dismisses the dialog, then cancels the owning move operation's task;
 * MoveTaskCallback checks that task and drops later results.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

class MoveCancelListener implements DialogInterface.OnClickListener {
    final NodeMoveOperation owner;

    MoveCancelListener(NodeMoveOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.task.cancel();

    }
}
