/*
 * Runnable that closes the sort menu's popup once its animation has ended and clears the field, so
 * a later dismissMenu call skips it.
 */
package com.qihoo.yunpan.phone.activity;

class DismissSortMenuRunnable implements Runnable {
    final SortMenuAnimListener animListener;

    DismissSortMenuRunnable(SortMenuAnimListener animListener) {
        this.animListener = animListener;
    }

    public void run() {
        if (animListener.sortMenu.popup != null) {
            animListener.sortMenu.popup.dismiss();
            animListener.sortMenu.popup = null;
        }
    }
}
