/*
 * Saves text favourites to the phone, one after another. execute snapshots the list, sets the
 * target folder and shows a cancellable progress, then starts saveNext at index 0. Each
 * fetchContent callback writes on success and then calls saveNext for the next index; failures
 * skip ahead too. After the last item it hides the progress, toasts the count of files written,
 * and passes the whole list to the callback. Cancelling stops the chain at the next step.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves text favourites to the phone: fetches each text in turn and writes it as a .txt file in the
 * user's download folder, then reports the list to the callback.
 */
public class FavoriteTextDownloadTask extends FileOperation<List<CloudFile>> {
    /**
     * Checked at the start of each step; a fetch already in flight still finishes, but nothing
     * after it runs.
     */
    private final CancelToken cancelToken = new CancelToken();
    private final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // After a cancel there is no final toast and no callback.
            cancelToken.cancel();
            showProgress(false, R.string.favorite_save_text, null);
        }
    };
    private ArrayList<CloudFile> files;
    private File folder;
    /**
     * Counts only successful writes, so it can be lower than the list size.
     */
    private int saved;

    public FavoriteTextDownloadTask(Context context, ArrayList<CloudFile> data, CoreManager cloudManager,
            ActionCallback<List<CloudFile>> callback) {
        super(context, data, cloudManager, callback);
    }

    @Override
    public void execute() {
        // Snapshot, so changes to the caller's list do not alter the indices walked here.
        files = new ArrayList<CloudFile>(getData());
        if (files.isEmpty()) {
            ViewUtils.showToast(context, R.string.cloud_file_download_nums_no);
            return;
        }
        folder = new File(cloudManager.getUser().rootDir + NetConstants.DOWNLOAD_DIR);
        showProgress(true, R.string.favorite_save_text, cancelListener);
        saveNext(0);
    }

    private void saveNext(final int index) {
        // A cancelled run returns before the end-of-list branch, so the callback is never reached.
        if (cancelToken.isCancelled()) {
            return;
        }
        // End of the chain; an empty list never gets here because execute returns first.
        if (index >= files.size()) {
            showProgress(false, R.string.favorite_save_text, null);
            ViewUtils.showToast(context, context.getString(R.string.favorite_text_saved, saved, folder.getAbsolutePath()));
            if (callback != null) {
                callback.onListLoaded(files);
            }
            return;
        }
        final CloudFile file = files.get(index);
        cloudManager.getTextFavoriteManager().fetchContent(file, new ResultCallback() {
            @Override
            public Object onSuccess(Object data) {
                if (write(file, String.valueOf(data))) {
                    saved++;
                }
                // Each step starts from the previous callback, so fetches never overlap.
                saveNext(index + 1);
                return null;
            }

            @Override
            public Object onFailure(Object data) {
                saveNext(index + 1);
                return null;
            }
        });
    }

    private boolean write(CloudFile file, String text) {
        // Each run of \ / : * ? " < > | or whitespace becomes one "_", so "a b/c" gives "a_b_c";
        // an empty name falls back to the id.
        String name = TextUtils.isEmpty(file.name) ? String.valueOf(file.id) : file.name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        // Trimmed before the id is appended, so the "_id" suffix always survives.
        if (name.length() > 40) {
            name = name.substring(0, 40);
        }
        FileOutputStream out = null;
        try {
            // The result is not checked; a missing folder surfaces as an IOException from the
            // stream.
            folder.mkdirs();
            out = new FileOutputStream(new File(folder, name + "_" + file.id + ".txt"));
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            // A false result only leaves saved unchanged; the chain still moves on.
            return false;
        } finally {
            if (out != null) {
                try {
                    // Close errors are ignored; the result was already decided above.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
