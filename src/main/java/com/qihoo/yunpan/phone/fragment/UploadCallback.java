/*
 * Upload confirmation callback. On confirm it submits a loader, built by createCollectLoader from
 * the chosen files and target path, to the upload manager. Cancel does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

import java.util.ArrayList;

class UploadCallback implements ConfirmCallback {

    final LocalVideoListFragment fragment;
    private final ArrayList list;
    private final String path;

    UploadCallback(LocalVideoListFragment fragment, ArrayList list, String path) {
        super();
        this.fragment = fragment;
        this.list = list;
        this.path = path;
    }

    @Override
    public void onConfirm() {
        fragment.coreManager.getUploadManager().submit(fragment.createCollectLoader(list, path));
    }

    @Override
    public void onCancel() {
    }
}
