/*
 * Confirmation callback for uploading checked photos. On confirm it uploads them with the target
 * given as both path arguments and the overwrite flag, then closes the activity. Cancel leaves
 * everything as it is.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.UploadHelper;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

class UploadPhotosCallback implements ConfirmCallback {

    final UploadAllPhotoFragment fragment;
    private final String target;
    private final boolean overwrite;

    UploadPhotosCallback(UploadAllPhotoFragment fragment, String target, boolean overwrite) {
        super();
        this.fragment = fragment;
        this.target = target;
        this.overwrite = overwrite;
    }

    @Override
    public void onConfirm() {
        UploadHelper.uploadFiles(fragment.photoListView.getFilesChecked(), target, target, overwrite, 0);
        // The activity closes right after the upload is handed off.
        fragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }
}
