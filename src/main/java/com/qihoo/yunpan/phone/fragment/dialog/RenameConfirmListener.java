/*
 * OK button handler of the rename dialog: it reads the trimmed name and logs the action, and only
 * for a non-empty name that FileUtils accepts does it close the dialog, show progress and send the
 * rename request with a RenameCallback.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

class RenameConfirmListener implements View.OnClickListener {

    final RenameOperation owner;
    private final EditText nameInput;
    private final ArrayList items;
    private final Dialog dialog;
    private final FileItem item;

    RenameConfirmListener(RenameOperation owner, EditText nameInput, ArrayList items, Dialog dialog, FileItem item) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.items = items;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String newName = nameInput.getText().toString().trim();
        Logger.log("user-actionf", "重命名文件 - " + ViewUtils.describe((List<FileItem>) items) + " 为 " + newName);
        // An empty or invalid name leaves the dialog open and sends nothing; apart from the log
        // line the click has no effect.
        if (!TextUtils.isEmpty(newName)
                && FileUtils.isValidFileName(newName, owner.context)) {
            dialog.dismiss();
            owner.showProgress(true, R.string.rename_operation, owner.cancelListener);
            // The same dialog is handed to RenameCallback so it can be shown again after a server
            // error.
            owner.cloudManager.getFileManager().rename(item, newName, new RenameCallback(this, dialog));
        }
    }
}
