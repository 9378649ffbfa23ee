/*
 * On confirm, submits the fragment's collect loader for path to the upload manager and then
 * finishes the activity; cancelling does nothing and leaves the screen open.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class UploadFileCallback implements ConfirmCallback {
    final UploadFileFragment fragment;
    private final String path;

    UploadFileCallback(UploadFileFragment uploadFileFragment, String path) {
        this.fragment = uploadFileFragment;
        this.path = path;
    }

    @Override
    public void onConfirm() {
        this.fragment.coreManager.getUploadManager().submit(fragment.createCollectLoader(path));
        fragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }
}
