/*
 * Callback passed to VideoOpenOperation by the open-file click; it overrides no events, so every
 * event keeps EmptyCallback's handling.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.List;

class DownloadFileOpenCallback extends EmptyCallback<List<FileItem>>
{
    final DownloadFileClickListener outer;

    DownloadFileOpenCallback(DownloadFileClickListener listener)
    {
        super();
        this.outer = listener;
    }
}
