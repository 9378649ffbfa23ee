/*
 * Shares the selected files through a channel the user picks. execute logs the selection and
 * either shows a toast that nothing is selected or opens the share panel; ShareChannelListener
 * then calls shareToChannel with a channel code, which shows a cancellable progress dialog and
 * hands the files and a ShareTask to the file manager. ShareCancelListener cancels cancelToken
 * from that progress dialog.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

public class ShareOperation extends FileOperation<List<FileItem>> {

    /**
     * Channel codes 0 to 5, matching the values ShareChannelListener passes to shareToChannel.
     */
    final int shareSms = 0;
    final int shareLink = 1;
    final int shareOthers = 2;
    final int shareWeixin = 3;
    final int shareFriends = 4;
    final int shareMail = 5;
    CancelToken cancelToken;
    DialogInterface.OnClickListener cancelListener = new ShareCancelListener(this);

    public ShareOperation(Context context, List<FileItem> item,
                          CoreManager cloudManager) {
        super(context, item, cloudManager);
        cancelToken = new CancelToken();
    }

    public ShareOperation(Context context, List<FileItem> item,
                          CoreManager cloudManager, ActionCallback<List<FileItem>> callback) {
        super(context, item, cloudManager, callback);
        cancelToken = new CancelToken();
    }

    @Override
    public void execute() {
        // The data is cast to ArrayList, so only an ArrayList can be shared, and the size check
        // needs the data to be non-null.
        final ArrayList<FileItem> multiData = (ArrayList<FileItem>) getData();
        Logger.log("user-actionf", "分享文件 - " + ViewUtils.describe(multiData));
        if (multiData.size() == 0) {
            ViewUtils.showToast(context, R.string.cloud_file_share_nums_no);
        } else {
            showShareChooser(multiData);
        }
    }

    public void showShareChooser(ArrayList<FileItem>multiData) {
        DialogInterface.OnClickListener l = new ShareChannelListener(this, multiData);
        DialogHelper.createShareDialog(context, l).show();
    }

    void shareToChannel(int i, ArrayList<FileItem> multiData, boolean multiShare) {
        showProgress(true, R.string.waitting_operation, cancelListener);
        // ShareTask receives the channel code i and the files, while multiShare goes only to the
        // file manager.
        cloudManager.getFileManager().share(multiData,
                new ShareTask(this, multiData, i), multiShare);
    }
}
