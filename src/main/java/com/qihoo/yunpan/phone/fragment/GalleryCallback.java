/*
 * GroupActionListener for GalleryFragment whose single action callback does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.group.activity.GroupActionListener;

class GalleryCallback implements GroupActionListener {

    final GalleryFragment fragment;

    GalleryCallback(GalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
    }
}
