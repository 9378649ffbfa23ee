/*
 * Dispatches PlayerActivity's event codes to its methods and views. It starts playback, shows
 * errors, drives the loading-info poll, updates the clock text, refreshes the seek bar and hides
 * the volume/brightness overlay and the control panel. It is created last in onCreate and stored
 * in the static mHandlerCallback, so each scheduled message arrives here.
 */
package com.qihoo.vplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.qihoo.yunpanplayer.R;

/**
 * Runs on the main thread and handles PlayerActivity's PLAYER_NOTIFY_* messages.
 */
class PlayerHandler extends Handler {
    final PlayerActivity activity;

    PlayerHandler(PlayerActivity player) {
    	activity = player;
    }

	@Override
	public void handleMessage(Message msg) {
		// Messages are skipped when the handling thread is marked interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			System.out.println("receive msg : " + msg.what);
			switch (msg.what) {
			case PlayerActivity.PLAYER_NOTIFY_PLAY:
				activity.startPlayer();
				break;
			case PlayerActivity.PLAYER_NOTIFY_ERROR:
				String strError = activity.getString(R.string.str_can_paly);
				Toast.makeText(activity, strError, Toast.LENGTH_LONG).show();
				break;

			case PlayerActivity.PLAYER_NOTIFY_UPDATA_LOADING_INFO:
				activity.UpdateLoadingInfo();
				break;

			case PlayerActivity.PLAYER_NOTIFY_SHOW_LOADING:
				{
					// Loading messages are ignored for local playback, which never shows the
					// loading screen.
					if (activity.mNetworkPlay)
						activity.showLoadingInfo(true);
				}
				break;

			case PlayerActivity.PLAYER_NOTIFY_HIDE_LOADING:
				{
					if (activity.mNetworkPlay)
						activity.showLoadingInfo(false);
				}
				break;

			case PlayerActivity.PLAYER_NOTIFY_TIMER:
				if (activity.mPhoneTime != null) {
					activity.mPhoneTime.setText((String) msg.obj);
				}
				break;
			case PlayerActivity.PLAYER_NOTIFY_UPDATE:
				if (activity.mSeekUpdater != null)
					activity.mSeekUpdater.refresh();
				break;
			case PlayerActivity.PLAYER_NOTIFY_HIDE_VOLUME_BRIGHTNESS_VIEW:
				// Starts a 500 ms fade, but the view is set invisible at once.
				final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(500);
				activity.mVolumeBrightnessLayout.startAnimation(anim);
				activity.mVolumeBrightnessLayout.setVisibility(View.INVISIBLE);
				// Drops any other queued hide so it cannot fire again.
				PlayerActivity.mHandlerCallback.removeMessages(msg.what);
				break;

			case PlayerActivity.PLAYER_NOTIFY_HIDE_TOOL_PANEL:
				if (activity.mHideContainer != null) {
					activity.mHideContainer.setVisibility(View.INVISIBLE);
					// Stopping the updater halts seek-bar refreshes while the panel is hidden.
					if (activity.mSeekUpdater != null)
						activity.mSeekUpdater.stopIt();
				}
				PlayerActivity.mHandlerCallback.removeMessages(msg.what);
				break;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
}
