/*
 * Passes the file held by the clicked view's tag to the fragment's selectFile; every view using
 * this listener must carry a FileItemHolder tag.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.phone.holder.FileItemHolder;

class UploadFileDeleteListener implements View.OnClickListener {
    final UploadFileFragment fragment;

    UploadFileDeleteListener(UploadFileFragment uploadFileFragment) {
        this.fragment = uploadFileFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectFile(((FileItemHolder) v.getTag()).file);
    }
}
