/*
 * Starts a download after the user confirms, first arming the operation to receive download
 * events.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.phone.helper.dialog.ConfirmCallback;

import java.util.ArrayList;

class DownloadConfirmCallback implements ConfirmCallback {
    final OpenFileOperation owner;

    private final ArrayList items;
    DownloadConfirmCallback(OpenFileOperation operation, ArrayList items) {
        owner = operation;
        this.items = items;
    }

    @Override
    public void onConfirm() {
        // Set before the listener is added so that actionPerformed accepts the first item's
        // completion event, which clears it again.
        owner.registered = true;
        // Subscribes the operation to exactly the two codes its actionPerformed switches on.
        owner.cloudManager.getDownloadManager().addListener(owner, new int[]{131072003, 131072010});
        // With toDefaultDir the items go to NetConstants.DOWNLOAD_DIR, the folder execute checks
        // first.
        if (owner.toDefaultDir) {
            owner.cloudManager.getDownloadManager().download(items, NetConstants.DOWNLOAD_DIR, Boolean.valueOf(true));
        } else {
            owner.cloudManager.getDownloadManager().download(items);
        }
    }

    @Override
    public void onCancel() {
    }
}
