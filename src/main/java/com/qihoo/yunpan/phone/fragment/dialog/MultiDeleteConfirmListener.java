package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

import com.qihoo.yunpanplayer.R;

class MultiDeleteConfirmListener implements View.OnClickListener {
    final FileDeleteTask owner;

    MultiDeleteConfirmListener(FileDeleteTask task) {
        owner = task;
    }

    /**
     * Same as OkClickListener: routes to confirmListener with btnOK and the task's dialog, which
     * may be null.
     */
    @Override
    public void onClick(View view) {
        owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
    }
}
