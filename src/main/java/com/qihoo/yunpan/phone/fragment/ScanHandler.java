/*
 * Handler through which MediaScanThread reports to LocalVideoListFragment. Each message updates
 * the adapter's item count or the sdCardView status text. The finish message also refreshes the
 * list and, when a manual refresh left rescanPending set, starts one more scan.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.qihoo.vplayer.Globals;
import com.qihoo.vplayer.Util;

class ScanHandler extends Handler {

    final LocalVideoListFragment fragment;

    ScanHandler(LocalVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // 0: item count changed, 1: scan finished, 2: scan started, 3: scanning a path
    @Override
    public void handleMessage(Message message) {
        // Messages that arrive after an interrupt or after detachment are dropped, but
        // super.handleMessage still runs.
        if (!Thread.currentThread().isInterrupted() && fragment.getActivity() != null) {
            switch (message.what) {
            case 0:
                if (fragment.fileAdapter != null) {
                    fragment.fileAdapter.setItemCount(Globals.GetVideoCount());
                }
                break;

            case 1:
                fragment.fileAdapter.setItemCount(Globals.GetVideoCount());
                fragment.refreshVideos();
                // The chained scan passes false, so it walks the SD card. Clearing the flag keeps
                // the chain to one extra scan.
                if (fragment.rescanPending) {
                    fragment.stopScan = false;
                    (new MediaScanThread(fragment, fragment.handler, false)).start();
                    fragment.rescanPending = false;
                }
                Globals.setSettingKeyString("firstStart", "false", fragment.getActivity());
                if (fragment.sdCardView != null) {
                    fragment.sdCardView.setVisibility(View.VISIBLE);
                    fragment.sdCardView.setText(Util.getSDCardString());
                    // Card information is aligned right, while progress text in messages 2 and 3
                    // is aligned left.
                    fragment.sdCardView.setGravity(Gravity.RIGHT);
                }
                break;

            case 2:
                if (fragment.sdCardView != null) {
                    fragment.sdCardView.setVisibility(View.VISIBLE);
                    fragment.sdCardView.setGravity(Gravity.LEFT);
                    fragment.sdCardView.setText("\u5217\u8868\u66F4\u65B0\u4E2D...");
                }
                break;

            case 3:
                if (fragment.sdCardView != null) {
                    fragment.sdCardView.setGravity(Gravity.LEFT);
                    // message.obj is appended to a fixed prefix, and a null obj prints as "null".
                    fragment.sdCardView.setText((new StringBuilder("\u626B\u63CF\uFF1A")).append(message.obj).toString());
                }
                break;
            }
        }
        super.handleMessage(message);
    }
}
