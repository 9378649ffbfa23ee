/*
 * Shows a progress dialog for one file's download and closes it when the task manager reports
 * action 131072003 for that file's nid. execute stores the item, registers this object as a
 * task-manager listener for that action, then builds the dialog. actionPerformed dismisses the
 * dialog and passes the item to the callback when the event's AlbumItem has the same nid. Every
 * dismissal, whether from that event or from either button, runs onDismiss, which unregisters the
 * listener while the core manager is not released.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.task.AlbumItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

public class DownloadProgressDialog extends FileOperation<FileItem> implements DialogInterface.OnDismissListener, ActionListener {
    /**
     * Set from data in execute; actionPerformed and the cancel-by-nid button both compare or use
     * its nid.
     */
    private FileItem item;
    Dialog dialog;

    public DownloadProgressDialog(Context context, FileItem data, CoreManager cloudManager, ActionCallback<FileItem> callback) {
        super(context, data, cloudManager, callback);
    }

    @Override
    public void execute() {
        this.item = this.data;
        this.cloudManager.getTaskManager().addListener(this, new int[]{131072003});
        this.showProgressDialog(this.item);
    }

    private void showProgressDialog(FileItem item) {
        this.dialog = new Dialog(this.context, R.style.menuUploadDialog);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_transfer_progress, null);
        TextView message = (TextView)view.findViewById(R.id.message);
        message.setText(item.name);
        ImageView img = (ImageView)view.findViewById(R.id.job_img);
        // The icon is chosen in this order: type 1 uses the folder icon, fileCategory 1 goes
        // through ImageLoaderHelper, and anything else gets an icon from the file type of its
        // name.
        if(item.type == 1L) {
            img.setImageResource(R.drawable.ic_type_folder);
        } else if(item.fileCategory == 1) {
            if(ImageLoaderHelper.canShowThumbnail(item, 1)) {
                img.setImageResource(R.drawable.img_default);
            } else {
                ImageLoaderHelper.displayImage(item, img, null);
            }
        } else {
            img.setImageResource(FileUtils.getIconRes(FileUtils.getFileType(item.name)));
        }

        TextView status = (TextView)view.findViewById(R.id.job_status);
        status.setText(R.string.downloading);
        TextView job_size = (TextView)view.findViewById(R.id.job_size);
        job_size.setText(ViewUtils.formatSize(item.countSize));
        // btnOK both closes the dialog and cancels the task by nid, while btnCancel only closes
        // the dialog.
        view.findViewById(R.id.btnOK).setOnClickListener(new DownloadCancelListener(this, item));
        view.findViewById(R.id.btnCancel).setOnClickListener(new DismissClickListener(this));
        this.dialog.setContentView(view);
        this.dialog.getWindow().setBackgroundDrawableResource(R.drawable.delog_bg);
        // Attached so that every dismissal reaches onDismiss and unregisters this listener.
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        // Other action ids return null; 131072003 returns TRUE whether or not the event matched
        // this item.
        Boolean ret = null;
        AlbumItem item1;
        switch (actionId) {
            case 131072003:
                // Empty params, or a first element that is not an AlbumItem, are ignored.
                if (params.length != 0 && params[0] instanceof AlbumItem) {
                    item1 = (AlbumItem) params[0];
                    if (this.item.nid.equals(item1.nid)) {
                        this.dialog.dismiss();
                        if (this.callback != null) {
                            this.callback.onListLoaded(this.item);
                        }
                    }
                }

                ret = Boolean.TRUE;
        }

        return ret;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(this.cloudManager != null && !this.cloudManager.isReleased()) {
            this.cloudManager.getTaskManager().removeListener(this);
        }

    }
}
