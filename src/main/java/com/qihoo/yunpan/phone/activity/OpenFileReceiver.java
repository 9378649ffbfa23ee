/*
 * Receives the connectivity broadcasts the activity registers for, records whether the device is
 * on mobile data, and refreshes the activity's buttons when allowed.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

public class OpenFileReceiver
  extends BroadcastReceiver
{
  final DownloadSingleFileActivity activity;
  
  public OpenFileReceiver(DownloadSingleFileActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if (NetworkMonitor.isMobile(context)) {
      this.activity.isMobileNetwork = true;
    } else {
      this.activity.isMobileNetwork = false;
    }
    
    // No refresh while a retry is pending or while the failure view shows its retry button.
    if (!this.activity.isWaitingDownload) {
      if (activity.retryButton.getVisibility() != View.VISIBLE)
        activity.refreshState();
    }
  }
}
