/*
 * Empties the fragment's animation layer when run, reaching the fragment through the listener that
 * scheduled it; a null layer is skipped.
 */
package com.qihoo.yunpan.phone.fragment;

class AnimationClearRunnable implements Runnable {
    final AnimationLayerListener listener;

    AnimationClearRunnable(AnimationLayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.fragment.animationLayer != null) {
            this.listener.fragment.animationLayer.removeAllViews();
        }
    }
}
