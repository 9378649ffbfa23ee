/*
 * Create button of the new-folder dialog. It makes a directory under the activity's current path
 * from the typed name and, if the result is writable, moves the picker into it through
 * actionPerformed.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;

class FolderCreateListener implements View.OnClickListener {
    final SelectSdcardDirActivity activity;
    private final EditText input;
    private final Dialog dialog;

    FolderCreateListener(SelectSdcardDirActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String dirname = input.getText().toString().trim();
        // A blank or all-space name does nothing and leaves the dialog open.
        if (!TextUtils.isEmpty(dirname)) {
            // currentPath must already end with a separator. For example, "/sdcard/" plus "Movies"
            // gives "/sdcard/Movies/", and the new path keeps the trailing separator for the next
            // level.
            String target = activity.currentPath + dirname
                    + File.separator;
            File file = new File(target);
            file.mkdir();
            // The check uses canWrite rather than mkdir's result, so a writable folder that
            // already exists is entered as well.
            if (file.canWrite()) {
                activity.currentPath = target;
                activity.actionPerformed(1);
            } else {
                ViewUtils.showToast(activity,
                        R.string.file_save_error);
            }
            dialog.dismiss();
        }
    }
}
