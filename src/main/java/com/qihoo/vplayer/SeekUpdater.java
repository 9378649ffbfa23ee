/*
 * Keeps the position text and seek bar current through a self-rescheduling loop on
 * PlayerActivity's handler. startIt queues an immediate PLAYER_NOTIFY_UPDATE, and the handler then
 * calls refresh. refresh queues the next update one second later, and stopIt ends the loop by
 * removing pending updates.
 */
package com.qihoo.vplayer;

import android.util.Log;

class SeekUpdater {
    final PlayerActivity activity;

    SeekUpdater(PlayerActivity player) {
    	activity = player;
    }

	public void startIt() {
		activity.mHandlerCallback
				.sendEmptyMessage(activity.PLAYER_NOTIFY_UPDATE);
	}

	public void stopIt() {
		activity.mHandlerCallback
				.removeMessages(activity.PLAYER_NOTIFY_UPDATE);
	}

	public void refresh() {
		if (activity.mCurrentTime != null) {
			int curTime = activity.PlayerGetCurrentPosition();
			if (activity.mCurrentDuration != curTime) {
				activity.dateTaken = System.currentTimeMillis();
				activity.mCurrentDuration = curTime;
			}
			activity.mCurrentTime.setText(activity
					.formatTime((curTime) / 1000));
			if (activity.mTotalDuration != 0) {
				// Maps to the 0..1000 seek bar. Example: 30000 of 120000 ms gives 250.
				int progress = (int) (curTime / (double) activity.mTotalDuration * 1000);
				activity.mSeekBar.setProgress(progress);
				Log.v("Test", "mSeekBar.setProgress(progress) " + progress);
			}
		}
		activity.mHandlerCallback.sendEmptyMessageDelayed(
				activity.PLAYER_NOTIFY_UPDATE, 1000);
	}
}
