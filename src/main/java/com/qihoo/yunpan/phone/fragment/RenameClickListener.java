/*
 * Rename button handler. It trims the typed name and ignores the click when the name is empty or
 * fails isValidFileName, which keeps the dialog open for correction. When the name passes, it
 * calls renameFile on the fragment and then closes the dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.vplayer.FileInfo;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.Logger;

class RenameClickListener implements android.view.View.OnClickListener {

    final LocalVideoListFragment fragment;
    private final EditText text;
    private final FileInfo info;
    private final Context context;
    private final Dialog dialog;

    RenameClickListener(LocalVideoListFragment fragment, EditText text, FileInfo info, Context context, Dialog dialog) {
        super();
        this.fragment = fragment;
        this.text = text;
        this.info = info;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = text.getText().toString().trim();
        // The log entry records the old file name and the new one.
        Logger.log("LocalVideoListFragment", "\u91CD\u547D\u540D\u6587\u4EF6 - " + info.fileName + " \u4E3A " + name);
        if (TextUtils.isEmpty(name) || !FileUtils.isValidFileName(name, context)) {
            return;
        } else {
            // renameFile's result is not checked, so the dialog closes whether or not the rename
            // succeeded.
            fragment.renameFile(info, name);
            dialog.dismiss();
            return;
        }
    }
}
