/*
 * Reads the size of the album upload queue. Only when it is above zero does it show the upload
 * header with that count and redraw the album list; an empty queue leaves the screen as it is.
 */
package com.qihoo.yunpan.phone.activity;

class CloudAlbumCountRunnable implements Runnable {
    final CloudAlbumNodeActivity activity;

    CloudAlbumCountRunnable(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        int count = this.activity.appCore.albumManager().uploadQueue().getCount();
        if (count > 0) {
            this.activity.showUploadHeader(this.activity.uploadHeader, this.activity.uploadTip, count);
            this.activity.albumAdapter.notifyDataSetChanged();
        }
    }
}
