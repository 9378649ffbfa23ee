package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

class CloudAlbumHandler extends Handler {
    final CloudAlbumNodeActivity activity;

    CloudAlbumHandler(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes 1 and 2 call access$2700 and access$2800. Code 3 reloads nodeList only if the adapter
     * exists. Every message then goes to super.
     */
    public void handleMessage(Message message) {
        if (message.what == 1) {
            CloudAlbumNodeActivity.access$2700(this.activity);
        } else if (message.what == 2) {
            CloudAlbumNodeActivity.access$2800(this.activity);
        } else if ((message.what == 3) && (this.activity.albumAdapter != null)) {
            this.activity.albumAdapter.setData(this.activity.nodeList);
        }
        super.handleMessage(message);
    }
}
