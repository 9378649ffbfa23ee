/*
 * Gives the album fragment an empty callback for file list loads; it keeps a reference to the
 * fragment and overrides nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

class CloudAlbumListCallback extends EmptyCallback<List<FileItem>> {
    final CloudAlbumFragment albumFragment;

    CloudAlbumListCallback(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }
}
