/*
 * Closes the owning task's current dialog and clears the reference, so a repeated click, or a
 * click with no dialog, does nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

class MultiDeleteCancelListener implements View.OnClickListener {
    final FileDeleteTask owner;

    MultiDeleteCancelListener(FileDeleteTask task) {
        owner = task;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }

    }
}
