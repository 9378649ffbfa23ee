/*
 * Delayed task that hides the gallery controls. It acts only if the views exist, the pager is
 * still on the page the controls belong to, and the controls are unlocked.
 */
package com.qihoo.yunpan.phone.fragment;

class HideControlsRunnable implements Runnable {

    final GalleryFragment fragment;

    HideControlsRunnable(GalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.controlsView != null && fragment.pager != null && fragment.pager.getCurrentItem() == fragment.controlsPosition && !fragment.controlsLocked) {
            fragment.showControls(false);
        }
    }
}
