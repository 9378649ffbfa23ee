/*
 * On confirm, uploads the photo adapter's selected photos, passing target as two arguments
 * together with replaceExisting and a trailing 0, and then finishes the activity. Cancelling does
 * nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.UploadHelper;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class UploadPhotoCallback implements ConfirmCallback {
    final UploadPhotoFragment fragment;
    private final String target;
    private final boolean replaceExisting;

    UploadPhotoCallback(UploadPhotoFragment uploadPhotoFragment, String target, boolean replaceExisting) {
        this.fragment = uploadPhotoFragment;
        this.target = target;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void onConfirm() {
        UploadHelper.uploadFiles(this.fragment.photoAdapter.getSelectedPhotos(), this.target, this.target, this.replaceExisting, 0);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }
}
