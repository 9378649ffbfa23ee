/*
 * Single click handler for the download screen that dispatches on the clicked view's id and reads
 * and writes all its state on DownloadSingleFileActivity. Open file picks one of four paths:
 * online playback through VideoOpenOperation, local playback with VideoLauncher, a fresh download
 * that opens the file when done, or opening the local copy and closing. The two quality buttons
 * store play quality 0 or 1 and swap the selected icon. Stop cancels an unfinished task and resets
 * the layout, retry restarts the same task, and the left zone delegates to handleBack.
 */
package com.qihoo.yunpan.phone.activity;

import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.VideoOpenOperation;
import com.qihoo.yunpan.phone.widget.ZoneClickListener;
import com.qihoo.yunpan.player.VideoLauncher;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;

class DownloadFileClickListener extends ZoneClickListener
{
    final DownloadSingleFileActivity activity;

    DownloadFileClickListener(DownloadSingleFileActivity downloadActivity)
    {
        super();
        this.activity = downloadActivity;
    }

    @Override
    public void onViewClick(View view)
    {
        switch(view.getId())
        {
        case R.id.open_file:
            ArrayList files;
            int quality;
            // The four branches below cover every combination of canPlayVideo(fileNode) and
            // isLocalReady. The first two take the video path; the last two download or open the
            // file.
            if(this.activity.canPlayVideo(this.activity.fileNode) && !this.activity.isLocalReady)
            {
                // Online path: the single file is wrapped in a list and opened with the user's
                // stored play quality, and the operation reports back to a
                // DownloadFileOpenCallback.
                files = new ArrayList();
                files.add(this.activity.fileNode);
                quality = this.activity.appSession.getUserData().settings.getPlayQuality();
                (new VideoOpenOperation(this.activity, files, quality, this.activity.appSession, new DownloadFileOpenCallback(this))).execute();
            }
            else if(this.activity.canPlayVideo(this.activity.fileNode) && this.activity.isLocalReady)
            {
                // Plays the downloaded copy straight from disk, so this path makes no network
                // check; the same file URI string is passed as both arguments.
                VideoLauncher.play(this.activity, Uri.fromFile(this.activity.localFile.getAbsoluteFile()).toString(), Uri.fromFile(this.activity.localFile.getAbsoluteFile()).toString());
            }
            else if(!this.activity.canPlayVideo(this.activity.fileNode) && !this.activity.isLocalReady)
            {
                // Only the download path needs a network; when offline it just shows a toast and
                // leaves every flag and view unchanged.
                if(NetworkMonitor.isConnected(this.activity))
                {
                    // Marks the file to be opened once its download completes.
                    this.activity.openAfterDownload = true;
                    this.activity.downloadingText.setText(R.string.opening_file_need_down);
                    // Hides the info area and open button, then puts the screen into its waiting
                    // state before any files are touched.
                    ViewUtils.setVisibility(View.GONE, new View[] {
                        this.activity.moreInfoLayout, this.activity.openFileButton
                    });
                    this.activity.setDownloadingMode(false);
                    this.activity.isWaitingDownload = true;
                    // An existing local file and its partial .tmp file are deleted so the download
                    // starts from nothing; for a local file a.mp4 the partial file is a.mp4.tmp.
                    if(this.activity.localFile != null && this.activity.localFile.exists())
                        this.activity.localFile.delete();
                    File tempFile = new File(this.activity.localFile.getAbsolutePath() + ".tmp");
                    if(tempFile != null && tempFile.exists())
                        tempFile.delete();
                    this.activity.startDownload(this.activity.fileNode);
                }
                else
                {
                    ViewUtils.showToast(this.activity, R.string.network_disabled);
                }
            }
            else if(!this.activity.canPlayVideo(this.activity.fileNode) && this.activity.isLocalReady)
            {
                // Opens the local copy with a handler chosen for the file and then closes this
                // screen, since nothing is left to download.
                FileUtils.openFile(this.activity.fileNode, this.activity.appSession.getUser(), this.activity, this.activity.localFile.getAbsolutePath());
                this.activity.finish();
            }
            break;
        case R.id.playVideoOrigin:
            // The origin button stores quality 0 and the normal button stores 1; the value
            // persists in user settings and is read back by the online playback path of open file.
            this.activity.appSession.getUserData().settings.setPlayQuality(0);
            this.activity.playOriginButton.setCompoundDrawables(this.activity.selectedIcon, null, null, null);
            this.activity.playNormalButton.setCompoundDrawables(this.activity.unselectedIcon, null, null, null);
            ViewUtils.showToast(this.activity, R.string.online_play_video_origin_prompt);
            break;
        case R.id.playVideoNormal:
            this.activity.appSession.getUserData().settings.setPlayQuality(1);
            this.activity.playOriginButton.setCompoundDrawables(this.activity.unselectedIcon, null, null, null);
            this.activity.playNormalButton.setCompoundDrawables(this.activity.selectedIcon, null, null, null);
            ViewUtils.showToast(this.activity, R.string.online_play_video_normal_prompt);
            break;
        case R.id.stop_download:
            // cancelTask is skipped once the task has finished, but the layout is reset and the
            // stop button hidden either way.
            if(!this.activity.isTaskFinished)
                this.activity.appSession.getDownloadManager().cancelTask(this.activity.taskId);
            this.activity.setDownloadingMode(true);
            this.activity.refreshState();
            ViewUtils.setVisibility(View.GONE, new View[] {
                this.activity.stopButton
            });
            break;
        case R.id.retry:
            // Restarts the same taskId only when a network is available.
            if(NetworkMonitor.isConnected(this.activity))
            {
                this.activity.appSession.getDownloadManager().restart(this.activity.taskId);
                // Hides the second info line and the open button, and shows the stop button again
                // so the restarted task can be stopped.
                ViewUtils.setVisibility(View.GONE, new View[] {
                    this.activity.moreInfoSecondText, this.activity.openFileButton
                });
                this.activity.updateProgressView(false);
                ViewUtils.setVisibility(View.VISIBLE, new View[] {
                    this.activity.stopButton
                });
            }
            else
            {
                ViewUtils.showToast(this.activity, R.string.network_disabled);
            }

            break;
        // The switch has no default, so clicks on any other view id do nothing.
        case R.id.left_zone:
            this.activity.handleBack();
            break;
        }
    }
}
