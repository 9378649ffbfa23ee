package com.qihoo.yunpan.phone.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.vplayer.FileIconLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.phone.fragment.FileListAdapter;
import com.qihoo.yunpan.ui.ImageLoaderHelper;

import java.io.File;

/**
 * Row views of a file list. The cloud list (fragment.FileListAdapter) fills the views and the
 * item position; the local file list (helper.adapter.FileListAdapter) also keeps the row's File.
 * It is also the image loader's listener for the row's thumbnail.
 */
public class FileItemHolder extends SimpleImageLoadingListener {
    public RelativeLayout itemLayout;
    public ImageView icon;
    public ImageView statusView;
    public TextView txt;
    public TextView detail;
    public TextView statusText;
    public ImageView check;
    public TextView transfer;
    public ProgressBar progress;
    public int position;
    public String path;
    public File file;
    final FileListAdapter adapter;

    public FileItemHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    public FileItemHolder() {
        this(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        readVideoInfo();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        readVideoInfo();
    }

    /**
     * A cloud video row, once its thumbnail is done, reads its video's info (once). A downloaded
     * copy without an info file gets one first, as FileIconLoader writes it for local videos.
     * A callback that arrives once the user is logged out does nothing.
     */
    private void readVideoInfo() {
        if (adapter == null || !CoreManager.getInstance().isLoggedIn() || position >= adapter.getCount() || ((FileItem) adapter.getItem(position)).videoInfo != null) {
            return;
        }
        FileItem item = (FileItem) adapter.getItem(position);
        File info = new File(CoreManager.getInstance().getUserData().settings.getDownloadDir(),
                ImageLoaderHelper.keyFromUrl(ImageLoaderHelper.buildCacheKey(item, 1)) + AppConfig.INFO_SUFFIX);
        File video = FileLocator.getDefaultFile(item);
        if (!info.exists() && video.exists()) {
            info.getParentFile().mkdirs();
            FileIconLoader.writeInfo(video.getPath(), info);
        }
        adapter.onVideoInfoRead(position, video.getPath());
    }
}
