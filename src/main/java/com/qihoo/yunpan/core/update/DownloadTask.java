/*
 * Downloads the update APK in the background, shows progress in a dialog and a notification, then
 * checks the file's hash and opens the package installer. onPreExecute builds the dialog, download
 * runs off the UI thread and reports progress two ways: through UpdateManager.showDownloadProgress
 * and through publishProgress. download returns either the file path or one of UpdateManager's
 * "err:" codes. handleResult turns an error code into a retry dialog; cancellation goes to
 * handleCancel instead. The notification id 100, the static downloadTask field and deleteOldApk
 * are shared with UpdateManager.
 */
package com.qihoo.yunpan.core.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.TransferItem;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Inputs are the URL and target path. Progress values are percent, downloaded bytes and total
 * bytes, in that order. The result is the path or an error code.
 */
class DownloadTask extends BaseAsyncTask<String, Integer, String> {
    /**
     * Package-visible so the dismiss and cancel listeners can close it.
     */
    Dialog progressDialog;
    private TextView percentText;
    private TextView sizeText;
    private ProgressBar progressBar;
    private TransferItem info;
    /**
     * Taken from the response's Content-Length; the size check guarantees it is above MIN_APK_SIZE
     * before any division by it.
     */
    private int totalBytes;
    /**
     * Running sum of bytes written; it is never reset, so a task instance serves a single
     * download.
     */
    private int downloadedBytes;
    private Context context;
    final UpdateManager updateUtil;

    public DownloadTask(UpdateManager updateUtil, Context context, TransferItem info) {
        this.updateUtil = updateUtil;
        this.info = info;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // 初始化下载progress dialog。
        View v = View.inflate(context, R.layout.upgrade_progress, null);
        percentText = (TextView) v.findViewById(R.id.upgrade_progress_percent);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        sizeText = (TextView) v
                .findViewById(R.id.file_size);
        progressDialog = DialogHelper.createDialog(context, v,
                context.getString(R.string.upgrade_dlg_updating_title));

        // btn_1 only hides the dialog and leaves the download running; btn_2 cancels the task.
        Button btn1 = (Button) progressDialog.findViewById(R.id.btn_1);
        btn1.setText(context.getString(R.string.upgrade_dlg_dismiss));
        btn1.setOnClickListener(new DownloadDismissListener(this));

        Button btn2 = (Button) progressDialog.findViewById(R.id.btn_2);
        btn2.setText(context.getString(R.string.upgrade_cancel));
        btn2.setOnClickListener(new DownloadCancelListener(this));
        progressDialog.show();
    }

    protected void onProgressUpdate(Integer... progress) {
        // Indices follow the array published in download: percent, bytes so far, total bytes.
        Integer percent = progress[0];
        Integer downloadedBytes = progress[1];
        Integer totalBytes = progress[2];

        if (percent == null || downloadedBytes == null || totalBytes == null)
            return;

        progressBar.setProgress(percent);
        percentText.setText(context.getString(R.string.upgrade_progress_percent,
                percent) + "%");
        sizeText.setText(FileUtils.formatSize(downloadedBytes) + " / " + FileUtils.formatSize(
                totalBytes));
        // Closes the dialog at completion so it does not stay open while the hash is checked.
        if (percent >= 100) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected String doInBackground(String... urlAndPath) {
        return download(urlAndPath);
    }

    @Override
    protected void onCancelled(String result) {
        handleCancel(result);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected String download(String... urlAndPath) {
        // The builder is stored on UpdateManager so showDownloadProgress can update this
        // notification's progress bar.
        updateUtil.notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.upgrade_downloading_title))
                .setContentText(context.getString(R.string.upgrade_downloading))
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0));
        updateUtil.notificationManager.notify(100, updateUtil.notificationBuilder.build());

        String url = urlAndPath[0];
        String path = urlAndPath[1];

        InputStream is = null;
        OutputStream os = null;
        File apkFile = null;

        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();

            // getContentLength gives -1 when the length is unknown, and that fails the range
            // check. Accepted sizes are 102,401 to 52,428,800 bytes.
            totalBytes = conn.getContentLength();
            if (totalBytes <= UpdateManager.MIN_APK_SIZE
                    || totalBytes > UpdateManager.MAX_APK_SIZE) {
                return UpdateManager.ERROR_APK_SIZE;
            }

            is = conn.getInputStream();
            apkFile = new File(path);
            os = new FileOutputStream(apkFile);

            byte[] bytes = new byte[1024];
            int count = 0;
            // Stops at end of stream or as soon as the task is cancelled. A cancelled run still
            // falls through and returns the path.
            while ((count = is.read(bytes)) > 0 && !isCancelled()) {
                downloadedBytes += count;
                os.write(bytes, 0, count);

                // Multiplying by 100L widens to long, because 50 MB times 100 overflows int. For
                // example, 512,000 of 2,048,000 bytes gives 25.
                int percent = (int) (downloadedBytes * 100L / totalBytes);
                // Only multiples of 5 are reported. With 1 KB chunks the same percent can hold
                // over several reads, so each of those reads reports again.
                if (percent % 5 == 0 || percent == 100) {
                    updateUtil.showDownloadProgress(percent, apkFile);
                    publishProgress(new Integer[]{Integer.valueOf(percent),
                            Integer.valueOf(downloadedBytes),
                            Integer.valueOf(totalBytes)});
                }
            }
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL is also reported as
            // ERROR_NETWORK; other runtime failures become ERROR_UNKNOWN.
            e.printStackTrace();
            return UpdateManager.ERROR_NETWORK;
        } catch (Exception e) {
            e.printStackTrace();
            return UpdateManager.ERROR_UNKNOWN;
        } finally {
            // Runs on every exit, including the early size-check return, where both streams are
            // still null.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached both on success and after cancellation; a cancelled result goes to onCancelled,
        // not handleResult.
        return path;
    }

    /**
     * Removes the progress notification and the partial file. The dialog is closed by
     * DownloadCancelListener, not here.
     */
    protected void handleCancel(String result) {
        Logger.debug(UpdateManager.TAG, "onCancelled: " + result);
        updateUtil.notificationManager.cancel(100);
        updateUtil.deleteOldApk();
    }

    protected void handleResult(String result) {
        // An empty result or any "err:" prefix is treated as failure. The exact code then picks
        // the message: a network error, a file-check message with clickable links, or an unknown
        // error.
        if (TextUtils.isEmpty(result) || result.startsWith("err:")) {
            cleanUp();
            if (UpdateManager.ERROR_NETWORK.equals(result)) {
                showErrorText(info, context.getString(R.string.network_disabled));
            } else if (UpdateManager.ERROR_APK_SIZE.equals(result)) {
                showErrorHtml(info, Html.fromHtml(context.getString(R.string.upgrade_file_check)));
            } else {
                showErrorText(info, context.getString(R.string.unknown_err));
            }
        } else if (isCancelled() == false) {
            File f = new File(result);
            verifyAndInstall(context, f, info);
            // The static reference is cleared only on this success path.
            UpdateManager.downloadTask = null;
        }
    }

    private void verifyAndInstall(Context context, File apkFile,
                                  TransferItem info) {
        try {
            // An empty fileHash counts as a mismatch (handleUpdateInfo turns null into ""), so a
            // file is installed only when it matches a published hash.
            if (TextUtils.isEmpty(info.fileHash)
                    || (info.fileHash.equals(FileHasher.getHash(apkFile)) == false)) {
                updateUtil.notificationManager.cancel(100);
                updateUtil.deleteOldApk();
                // mode comes from UpdateManager.startCheck. A positive mode offers a retry dialog;
                // otherwise only a toast is shown.
                if (updateUtil.mode > 0) {
                    showErrorHtml(info, Html.fromHtml(context.getString(R.string.upgrade_file_check)));
                } else {
                    ViewUtils.showToast(context, R.string.upgrade_err_file_check);
                }
                return;
            }
        } catch (IOException e) {
            // If hashing fails, the file is kept and nothing is shown when mode is 0 or below.
            e.printStackTrace();
            if (updateUtil.mode > 0) {
                showErrorHtml(info, Html.fromHtml(context.getString(R.string.upgrade_file_check)));
            }
            return;
        }

        Intent installIntent = new Intent();
        // NEW_TASK lets startActivity launch the installer from a context that may not own a task
        // stack.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    /**
     * Shared failure cleanup: removes the notification, closes the progress dialog and deletes the
     * downloaded file.
     */
    private void cleanUp() {
        updateUtil.notificationManager.cancel(100);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        updateUtil.deleteOldApk();
    }

    /**
     * Retry restarts the whole flow through UpdateManager.downloadApk, including its confirmation
     * step; the second button only closes the dialog.
     */
    private void showRetryDialog(TransferItem info, TextView msgView) {
        Dialog dialog = DialogHelper.createDialog(context, msgView,
                context.getString(R.string.upgrade_err_title));

        Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
        btn1.setText(context.getString(R.string.retry));
        btn1.setBackgroundResource(R.drawable.btn_bg_blue);
        btn1.setTextColor(context.getResources().getColor(R.color.upload2cloud_blue));
        btn1.setOnClickListener(new RetryClickListener(this, info, dialog));

        Button btn2 = (Button) dialog.findViewById(R.id.btn_2);
        btn2.setText(context.getString(R.string.cancel));
        btn2.setOnClickListener(new ErrorCloseListener(this, dialog));
        dialog.show();
    }

    private void showErrorText(TransferItem info, String errMsg) {
        // The context is assumed to be an Activity. While it is finishing, a dialog cannot be
        // shown, so a toast is used instead.
        if (((Activity) context).isFinishing() == false) {
            TextView msgView = (TextView) View.inflate(context, R.layout.dlg_update_info, null);
            msgView.setText(errMsg);
            showRetryDialog(info, msgView);
        } else {
            ViewUtils.showToast(context, errMsg);
        }
    }

    private void showErrorHtml(TransferItem info, Spanned errHtml) {
        if (((Activity) context).isFinishing() == false) {
            TextView msgView = (TextView) View.inflate(context, R.layout.dlg_update_info, null);
            msgView.setText(errHtml);
            // Makes links in the HTML message clickable.
            msgView.setMovementMethod(LinkMovementMethod.getInstance());
            showRetryDialog(info, msgView);
        } else {
            // The toast fallback loses the formatting and keeps only the text.
            ViewUtils.showToast(context, errHtml.toString());
        }
    }
}
