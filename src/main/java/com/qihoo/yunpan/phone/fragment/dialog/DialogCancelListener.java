/*
 * Closes the delete confirm dialog from its cancel view and clears the task's reference; a null
 * dialog, as on a second click, is ignored.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final DeleteTask task;

    DialogCancelListener(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if(this.task.dialog != null) {
            this.task.dialog.dismiss();
            this.task.dialog = null;
        }

    }
}
