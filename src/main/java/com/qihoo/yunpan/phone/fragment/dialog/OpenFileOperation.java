/*
 * Opens a cloud file locally and downloads it first when no local copy exists. execute looks for
 * the first item in the user's download folder, then in the disk downloader's records, then at
 * FileLocator's default path, and opens the first copy it finds. Otherwise it shows a confirmation
 * whose callback registers this object for download events and starts the download. When an event
 * for the first item arrives, actionPerformed either opens the file or reports the error, and in
 * both cases it schedules the delayed task on the handler.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.core.database.DiskDownloader;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpenFileOperation extends FileOperation<List<FileItem>> implements ActionListener {

    private Handler handler;

    /**
     * True from confirmation until the first item's completion event, so that event opens the file
     * only once.
     */
    boolean registered = false;

    private Context localContext;

    private int titleRes = 0;

    boolean toDefaultDir = false;

    /**
     * Shown with the hidden progress after a download failure; clicking it schedules the delayed
     * task and dismisses the dialog.
     */
    DialogInterface.OnClickListener retryListener = new RetryClickListener(this);

    public OpenFileOperation(Context context, List<FileItem> data, boolean toDefaultDir, CoreManager manager, ActionCallback<List<FileItem>> callback) {
        super(context, data, manager, callback);
        localContext = context;
        this.toDefaultDir = toDefaultDir;
        titleRes = R.string.download_operation;
        // The handler is bound to the Looper of the constructing thread, and scheduleRefresh's
        // delayed task later runs there.
        handler = new Handler();
    }

    @Override
    public void execute() {
        ArrayList<FileItem> list = (ArrayList<FileItem>) getData();
        // Null or empty data opens nothing and shows no dialog.
        if (list == null || list.size() == 0)
            return;

        FileItem fileItem = list.get(0);
        File photoFile = new File(this.cloudManager.getUser().rootDir + NetConstants.DOWNLOAD_DIR, fileItem.name);
        DiskDownloader diskDownloader = new DiskDownloader("download_disk");
        // The lookup uses the item and the current user's qid; a null result falls back to
        // FileLocator's default file.
        File ret = diskDownloader.findFile(fileItem, this.cloudManager.getUser().authInfo.qid);
        if (ret == null) {
            ret = FileLocator.getDefaultFile(fileItem);
        }
        // open an already downloaded copy, otherwise ask before downloading
        if (photoFile.exists()) {
            List<ResolveInfo> apps = FileUtils.queryOpenApps(localContext, fileItem.name);
            FileUtils.openFile(fileItem, photoFile.getAbsolutePath(), localContext, apps);
        } else if (ret.exists() && !ret.isDirectory()) {
            List<ResolveInfo> apps = FileUtils.queryOpenApps(localContext, fileItem.name);
            FileUtils.openFile(fileItem, ret.getAbsolutePath(), localContext, apps);
        } else {
            // The whole list is passed on for download, although only its first item was checked.
            new MobileDataConfirmDialog(localContext, this.cloudManager, R.string.original_image, R.string.go_on, new DownloadConfirmCallback(this, list));
        }
    }

    @Override
    public Object actionPerformed(int what, Object... args) {
        ArrayList<FileItem> list = (ArrayList<FileItem>) getData();
        FileItem item = list.get(0);

        switch (what) {
            case 131072003:
                // Only events whose first argument is an AlbumItem are considered; all others are
                // ignored.
                if (args.length != 0 && args[0] instanceof AlbumItem) {
                    AlbumItem albumItem = (AlbumItem) args[0];
                    if (item.nid.equals(albumItem.nid) && this.registered) {
                        this.registered = false;
                        FileUtils.openFile(item, this.cloudManager.getUser(), this.localContext, null);
                        // Only this file's events schedule the delayed unregister task.
                        scheduleRefresh();
                    }
                }
                break;

            case 131072010:
                // Hides the progress first; the toast is shown only for the first file's id (or no
                // result), and a missing error or code 0 gives the network message.
                showProgress(false, this.titleRes, this.retryListener);

                NetResult result = (NetResult) args[0];
                // A null result also enters this branch and shows the network message; a result
                // with an empty nid, or with another item's nid, gets no toast, only the hidden
                // progress.
                if (result == null || !TextUtils.isEmpty(result.nid) && item.nid.equals(result.nid)) {
                    if (result != null && result.error != null && result.error.code != 0) {
                        String err = this.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message);
                        ViewUtils.showToast(localContext, err);
                    } else {
                        ViewUtils.showToast(localContext, R.string.network_disabled);
                    }
                    scheduleRefresh();
                }
                break;
            default:
                break;
        }
        return null;
    }

    final void scheduleRefresh() {
        // Posts a DownloadUnregisterTask to run 500 ms later on the handler; this is called after
        // a matching event and from the retry listener.
        handler.postDelayed(new DownloadUnregisterTask(this), 500l);
    }

}
