package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.group.activity.GroupActionListener;

/**
 * Listener that does nothing on action.
 */
class GalleryCallback implements GroupActionListener {

    final GalleryFragment fragment;

    GalleryCallback(GalleryFragment galleryfragment) {
        super();
        fragment = galleryfragment;
    }

    @Override
    public void onAction() {
    }
}
