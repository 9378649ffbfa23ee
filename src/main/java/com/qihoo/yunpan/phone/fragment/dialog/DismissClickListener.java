/*
 * Closes the download progress dialog from its cancel view without cancelling the task; the
 * dismissal still runs onDismiss, which removes the listener.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadProgressDialog dialog;

    DismissClickListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog.dialog != null) {
            this.dialog.dialog.dismiss();
        }

    }
}
