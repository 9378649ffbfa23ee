package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.UploadHelper;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class UploadPhotoCallback implements ConfirmCallback {
    final UploadPhotoFragment fragment;
    private final String remark;
    private final boolean replaceExisting;

    UploadPhotoCallback(UploadPhotoFragment uploadPhotoFragment, String str, boolean z) {
        this.fragment = uploadPhotoFragment;
        this.remark = str;
        this.replaceExisting = z;
    }

    @Override
    public void onConfirm() {
        // Uploads the photos selected at confirm time, then closes the activity. Cancelling leaves
        // the selection untouched.
        UploadHelper.uploadFiles(this.fragment.photoAdapter.getSelectedPhotos(), this.remark, this.remark, this.replaceExisting, 0);
        this.fragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }
}
