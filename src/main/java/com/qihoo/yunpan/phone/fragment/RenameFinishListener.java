/*
 * Finish listener for a TextInputDialog rename. It hands back renameFile's boolean result
 * unchanged.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.vplayer.FileInfo;
import com.qihoo.vplayer.TextInputDialog;

class RenameFinishListener implements TextInputDialog.OnFinishListener {

    final LocalVideoListFragment fragment;
    private final FileInfo info;

    RenameFinishListener(LocalVideoListFragment fragment, FileInfo info) {
        super();
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public boolean onFinish(String s) {
        return fragment.renameFile(info, s);
    }
}
