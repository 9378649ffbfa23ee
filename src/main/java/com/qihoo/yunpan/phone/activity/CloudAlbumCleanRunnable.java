/*
 * Removes every child view of the activity's menu container, and does nothing if the container is
 * null by the time the delayed run happens.
 */
package com.qihoo.yunpan.phone.activity;

class CloudAlbumCleanRunnable implements Runnable {
    final CloudAlbumAnimationListener listener;

    CloudAlbumCleanRunnable(CloudAlbumAnimationListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.activity.menuContainer != null)
            this.listener.activity.menuContainer.removeAllViews();
    }
}
