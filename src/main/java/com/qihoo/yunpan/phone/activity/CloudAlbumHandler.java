package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

class CloudAlbumHandler extends Handler {
    final CloudAlbumNodeActivity activity;

    CloudAlbumHandler(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Code 1 shows loading, code 2 reads the nodes. Code 3 reloads nodeList only if the adapter
     * exists. Every message then goes to super.
     */
    public void handleMessage(Message message) {
        if (message.what == 1) {
            this.activity.showLoading();
        } else if (message.what == 2) {
            this.activity.loadNodes();
        } else if ((message.what == 3) && (this.activity.albumAdapter != null)) {
            this.activity.albumAdapter.setData(this.activity.nodeList);
        }
        super.handleMessage(message);
    }
}
