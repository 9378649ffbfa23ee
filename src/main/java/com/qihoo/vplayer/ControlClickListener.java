/*
 * Turns taps on the player's control buttons into calls on PlayerActivity. It uses the view id to
 * choose between play/pause, a 20-second skip forward or back, fill/fit screen, snapshot and lock.
 * After most actions it calls RefreshToolPanel, which restarts the timer that hides the panel.
 */
package com.qihoo.vplayer;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpanplayer.R;

class ControlClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    ControlClickListener(PlayerActivity player) {
    	activity = player;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_vp_play:
			// PlayerPause is called in both branches. The native play state only decides which
			// icon is shown: the play icon while it reports 1, the pause icon otherwise.
			ImageView btnPlay = (ImageView) v;
			if (activity.PlayerIsPlay() == 1) {
				btnPlay.setImageResource(R.drawable.vp_btn_play);
				activity.PlayerPause();
			} else {
				btnPlay.setImageResource(R.drawable.vp_btn_pause);
				activity.PlayerPause();
			}
			activity.RefreshToolPanel();
			break;
		case R.id.img_vp_forward:
		case R.id.img_vp_backward:
			// Sign of the 20000 ms step below: +1 skips forward, -1 skips back.
			int orientation = 1;
			if (v.getId() == R.id.img_vp_backward)
				orientation = -1;
			int curPosition = activity.PlayerGetCurrentPosition();
			int duration = activity.PlayerGetDuration();
			// A negative position or a zero duration means nothing is playing yet, so the tap does
			// nothing.
			if ((curPosition >= 0) && (duration > 0)) {
				// Example: at 5000 ms a backward tap gives -15000, which is clamped to 0. At
				// 115000 of a 120000 ms video a forward tap clamps to 120000.
				int position = curPosition + orientation * 20000;
				if (position < 0)
					position = 0;
				if (position > duration)
					position = duration;
				if (position != curPosition) {
					activity.PlayerSeekTo(position);
					// The seek bar uses a 0..1000 scale. Example: 60000 of 120000 ms gives
					// progress 500.
					activity.mSeekBar.setProgress((int) (position / (double) duration * 1000));
					activity.RefreshToolPanel();
				}
			}
			break;
		case R.id.img_vp_fill_sreeen:
			ImageView imgFillSreeen = (ImageView) v;
			if (activity.mFillScreen) {
				imgFillSreeen.setImageResource(R.drawable.vp_btn_screen_size);
				activity.PlayerFillScreen(0);
				activity.mFillScreen = false;
			} else {
				imgFillSreeen.setImageResource(R.drawable.vp_btn_screen_fit);
				activity.PlayerFillScreen(1);
				activity.mFillScreen = true;
			}
			activity.RefreshToolPanel();
			break;
		case R.id.img_vp_snapshot:
			activity.ScreenSnapshot();
			activity.RefreshToolPanel();
			break;
		case R.id.img_vp_lock:
			activity.clickLockButton(v);
		default:
			break;
		}
	}
}
