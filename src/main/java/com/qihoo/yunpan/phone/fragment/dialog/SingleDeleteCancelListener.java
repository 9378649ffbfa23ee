/*
 * Same as the multi-delete cancel: dismisses the task's current dialog, if there is one, and nulls
 * the field so later clicks do nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

class SingleDeleteCancelListener implements View.OnClickListener {
    final FileDeleteTask owner;

    SingleDeleteCancelListener(FileDeleteTask task) {
        owner = task;
    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }

    }
}
