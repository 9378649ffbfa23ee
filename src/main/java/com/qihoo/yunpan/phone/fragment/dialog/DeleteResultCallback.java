/*
 * Handles the outcome of the delete started by DeleteCallback, reaching the shared data, helper,
 * callback and progress methods through owner.owner.owner. On success it compares the size of the
 * requested list with the size of the pair's second list to choose a toast and a listener call. On
 * failure it repeats DeleteCallback's error handling. Both methods return TRUE on every path.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Final delete result; expects a Pair whose first goes to onListLoaded and whose second is compared
 * by size with the requested items.
 */
class DeleteResultCallback implements ResultCallback {
    final DeleteCallback owner;

    private final DialogInterface dialog;

    DeleteResultCallback(DeleteCallback callback, DialogInterface dialog) {
        owner = callback;
        this.dialog = dialog;
    }

    @Override
    public Object onSuccess(Object result) {
        Pair pair = (Pair) result;
        Boolean handled;
        // When cancelled, no progress is hidden and no toast is shown; only the listener gets
        // pair.first.
        if (owner.owner.owner.helper.isCancelled()) {
            if (owner.owner.owner.callback != null) {
                owner.owner.owner.callback.onListLoaded((List) pair.first);
            }

            handled = Boolean.TRUE;
        } else {
            // The progress is hidden before any toast, whichever size branch follows.
            owner.owner.owner.showProgress(false, R.string.del_operation, owner.owner.owner.cancelListener);
            // A null pair, or a second list as long as the request, ends in a failure toast and
            // onCancelled.
            if (pair != null && ((List) owner.owner.owner.getData()).size() != ((ArrayList) pair.second).size()) {
                String fileText;
                // Example: with 3 requested items, an empty second list gives the success toast, a
                // second list of 1 gives del_fail plus onListLoaded, and a second list of 3 gives
                // del_fail plus onCancelled.
                if (((ArrayList) pair.second).isEmpty()) {
                    // A single item uses its name alone; more items format total_files with the
                    // first item's name and the count, for example that name and 3.
                    if (((List) owner.owner.owner.getData()).size() == 1) {
                        fileText = ((FileItem) ((List) owner.owner.owner.getData()).get(0)).name;
                    } else {
                        fileText = owner.owner.owner.context.getString(R.string.total_files, new Object[]{((FileItem) ((List) owner.owner.owner.getData()).get(0)).name, Integer.valueOf(((List) owner.owner.owner.getData()).size())});
                    }

                    ViewUtils.showToast(owner.owner.owner.context, owner.owner.owner.context.getString(R.string.del_success, new Object[]{fileText}));
                } else {
                    // Sizes differ but the list is not empty: a failure toast, yet the listener
                    // still gets onListLoaded.
                    ViewUtils.showToast(owner.owner.owner.context, R.string.del_fail);
                }

                if (owner.owner.owner.callback != null) {
                    owner.owner.owner.callback.onListLoaded((List) pair.first);
                }
            } else {
                ViewUtils.showToast(owner.owner.owner.context, R.string.del_fail);
                if (owner.owner.owner.callback != null) {
                    owner.owner.owner.callback.onCancelled();
                }
            }

            handled = Boolean.TRUE;
        }

        return handled;
    }

    @Override
    public Object onFailure(Object result) {
        Boolean handled;
        // A cancelled helper returns TRUE without a toast, leaving the dialog open and the
        // progress untouched.
        if (owner.owner.owner.helper.isCancelled()) {
            handled = Boolean.TRUE;
        } else {
            if (result != null) {
                NetResult netResult = (NetResult) result;
                if (netResult.error != null && netResult.error.code != 0) {
                    String message = owner.owner.owner.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(netResult.error.code), netResult.error.message);
                    ViewUtils.showToast(owner.owner.owner.context, message);
                } else {
                    ViewUtils.showToast(owner.owner.owner.context, R.string.network_disabled);
                }
            }

            // The dialog is dismissed and the progress hidden even when result is null and no
            // toast was shown.
            this.dialog.dismiss();
            owner.owner.owner.showProgress(false, R.string.del_operation, owner.owner.owner.cancelListener);
            handled = Boolean.TRUE;
        }

        return handled;
    }
}
