/*
 * Receives the favorite manager's reply to a delete started by DeleteConfirmListener and reports
 * it through the owning DeleteTask, reached as task.task. Both methods first check the task's
 * CancelToken: once it is cancelled, success still passes the items to the callback, but failure
 * returns at once. Otherwise each shows a toast and calls showProgress with false. The callback
 * gets onListLoaded with the deleted items when the Boolean result is true, and onCancelled when
 * it is false. Both methods return Boolean.TRUE.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.List;

class DeleteResultHandler implements ResultCallback
{
    final DeleteConfirmListener task;
    private final List items;
    private final DialogInterface dialog;

    DeleteResultHandler(DeleteConfirmListener task, List items, DialogInterface dialog)
    {
        this.task = task;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public Object onSuccess(Object data)
    {
        // The success data is cast to a Boolean saying whether the server delete succeeded.
        Boolean params = (Boolean) data;
        // Only pair.first is read, and it is the item list; the second slot stays null.
        Pair pair = new Pair<List<FileItem>, Integer>(this.items, null);
        if (this.task.task.state.isCancelled())
        {
            if(this.task.task.callback != null)
            {
                this.task.task.callback.onListLoaded((List<FileItem>) pair.first);
            }
            return Boolean.TRUE;
        }
        this.task.task.showProgress(false, R.string.del_operation, this.task.task.cancelListener);
        if(params)
        {
            ViewUtils.showToast(this.task.task.context, this.task.task.context.getString(R.string.del_success, ""));
            if(this.task.task.callback != null)
            {
                this.task.task.callback.onListLoaded((List<FileItem>) pair.first);
            }
        }
        else
        {
            ViewUtils.showToast(this.task.task.context, R.string.del_fail);
            if (this.task.task.callback != null)
            {
                this.task.task.callback.onCancelled();
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public Object onFailure(Object data)
    {
        if (this.task.task.state.isCancelled())
            return Boolean.TRUE;
        // A null result shows no toast but still reaches the dismiss and the showProgress(false)
        // call below.
        if(data != null) {
            if (data instanceof NetResult)
            {
                NetResult message = (NetResult) data;
                // A nonzero server error code is turned into a message by the error helper; a zero
                // code or a missing error falls back to the network-disabled text.
                if(message != null && message.error != null && message.error.code != 0)
                {
                    String message1 = this.task.task.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(message.error.code), message.error.message);
                    ViewUtils.showToast(this.task.task.context, message1);
                }
                else
                {
                    ViewUtils.showToast(this.task.task.context, R.string.network_disabled);
                }
            }
            else
            {
                ViewUtils.showToast(this.task.task.context, R.string.network_disabled);
            }
        }
        this.dialog.dismiss();
        this.task.task.showProgress(false, R.string.del_operation, this.task.task.cancelListener);
        return Boolean.TRUE;
    }
}
