/*
 * Renames one cloud file or folder through an input dialog. execute checks the selection, the
 * network and the download status, then builds the dialog; RenameConfirmListener sends the
 * request, RenameCallback handles the reply, and RenameCancelListener sets the shared CancelToken
 * that RenameCallback checks. cancelListener is the cancel button that the confirm listener passes
 * to showProgress for the waiting dialog.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.PathHelper;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.AppInfo;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

public class RenameOperation extends FileOperation<List<FileItem>> {
    /**
     * Created once per operation in each constructor and never reset, so after one cancel every
     * later result of this operation is ignored.
     */
    CancelToken cancelToken;
    DialogInterface.OnClickListener cancelListener = new RenameCancelListener(this);
    private NodeDownloadStatusHolder fileStateChecker;

    public RenameOperation(Context context, List<FileItem> item,
                           CoreManager cloudManager,
                           ActionCallback<List<FileItem>> callback, NodeDownloadStatusHolder fileStateChecker) {
        super(context, item, cloudManager, callback);
        this.fileStateChecker = fileStateChecker;
        cancelToken = new CancelToken();
    }

    public RenameOperation(Context context, List<FileItem> item,
                           CoreManager cloudManager, NodeDownloadStatusHolder fileStateChecker) {
        super(context, item, cloudManager);
        this.fileStateChecker = fileStateChecker;
        cancelToken = new CancelToken();
    }

    @Override
    public void execute() {
        // The data is cast to ArrayList, so callers must pass an ArrayList; a null list returns
        // without any message.
        ArrayList<FileItem> list = (ArrayList<FileItem>) data;
        if (list == null) {
            return;
        }
        int size = list.size();
        // Exactly one item is required: zero items shows rename_empty, more than one shows
        // rename_error.
        if (size < 1) {
            ViewUtils.showToast(context, R.string.rename_empty);
            return;
        } else if (size > 1) {
            ViewUtils.showToast(context, R.string.rename_error);
            return;
        }
        FileItem item = data.get(0);

        if (item == null) {
            return;
        }

        if (!NetworkMonitor.isConnected(context)) {
            ViewUtils.showToast(context, R.string.network_disabled);
            return;
        }

        // The status lookup uses the item together with a path built from the selection list.
        String currentPath = PathHelper.buildPath(list);
        int status = fileStateChecker.getStatusByPath(item, currentPath);
        // Statuses 1 and 1000 block the rename with the downloading toast; any other status
        // proceeds to the dialog.
        if (status == 1 || status == 1000) {
            ViewUtils.showToast(context, R.string.rename_downloading);
            return;
        }

        final Dialog renameDialog = new Dialog(
                context, R.style.menuUploadDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.rename,
                null);

        ((TextView) view.findViewById(R.id.title)).setText(R.string.file_rename);

        final EditText fileNameView = (EditText) view
                .findViewById(R.id.file_name_view);
        fileNameView.setText(item.name);

        // Preselects the base name so typing replaces it while the extension stays, e.g. for
        // report.pdf the selection covers 0 to 6, just "report"; names without an extension and
        // folders are fully selected.
        if (item.type == 0) {
            // 文件
            if ("".equals(FileUtils.getExtension(item.name))) {
                // 无扩展名
                Selection.setSelection(fileNameView.getText(), 0, item.name.length());
            } else {
                // 有扩展名
                Selection.setSelection(fileNameView.getText(), 0, item.name.lastIndexOf("."));
            }
        } else {
            // 文件夹
            Selection.setSelection(fileNameView.getText(), 0, item.name.length());
        }

        view.findViewById(R.id.btnOK).setOnClickListener(
                new RenameConfirmListener(this, fileNameView, list,
                        renameDialog, item));
        view.findViewById(R.id.btnCancel).setOnClickListener(
                new DialogDismissListener(this, renameDialog));

        renameDialog.setContentView(view);
        // Touching outside or pressing back dismisses the dialog without sending any request.
        renameDialog.setCanceledOnTouchOutside(true);
        renameDialog.setCancelable(true);

        DialogHelper.setupWindow(renameDialog);

        renameDialog.show();

        AppInfo.showSoftInput(context);
    }
}
