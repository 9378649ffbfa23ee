/*
 * Maps each scroll on the player screen to volume, brightness or seek position, unless the screen
 * is locked. The first scroll of a gesture fixes PlayerActivity.mTouchType, and the type then
 * stays until endGesture resets it on touch-up. Every call measures from the gesture's starting
 * point, e1, not from the last step. The fraction passed on is therefore cumulative, and the
 * activity adds it to a baseline it captured once.
 */
package com.qihoo.vplayer;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayerActivity activity;

    MyGestureListener(PlayerActivity player) {
    	activity = player;
    }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// While locked, the touch type stays unknown, so endGesture treats the gesture as a tap.
		if (activity.mLocked) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		float mOldX = e1.getRawX(), mOldY = e1.getRawY();
		int y = (int) e2.getRawY();
		int x = (int) e2.getRawX();
		Display disp = activity.getWindowManager().getDefaultDisplay();
		int windowWidth = disp.getWidth();
		int windowHeight = disp.getHeight();
		// the first scroll of a gesture decides what it controls
		if (activity.mTouchType == activity.PLAYER_TOUCH_UNKNOW) {
			// Mostly vertical on the right half means volume; mostly vertical on the left half
			// means brightness; anything else means seek.
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				if (mOldX > windowWidth / 2.0) {
					activity.mTouchType = activity.PLAYER_TOUCH_VOLUME;
				} else {
					activity.mTouchType = activity.PLAYER_TOUCH_BRIGHTNESS;
				}
			} else
				activity.mTouchType = activity.PLAYER_TOUCH_PROGRESS;
		}
		if (activity.mTouchType == activity.PLAYER_TOUCH_VOLUME) {
			// Cancels the pending hide of the volume/brightness overlay so it stays visible during
			// the drag.
			activity.mHandlerCallback
					.removeMessages(activity.PLAYER_NOTIFY_HIDE_VOLUME_BRIGHTNESS_VIEW);
			// Upward drag gives a positive fraction. Example: dragging up 270 px on a 1080 px high
			// screen passes 0.25.
			activity.onVolumeSlide((mOldY - y) / windowHeight);
		} else if (activity.mTouchType == activity.PLAYER_TOUCH_BRIGHTNESS) {
			activity.mHandlerCallback
					.removeMessages(activity.PLAYER_NOTIFY_HIDE_VOLUME_BRIGHTNESS_VIEW);
			activity.onBrightnessSlide((mOldY - y) / windowHeight);
		} else if (activity.mTouchType == activity.PLAYER_TOUCH_PROGRESS) {
			activity.mTouchType = activity.PLAYER_TOUCH_PROGRESS;
			// Rightward drag gives a positive fraction of the screen width.
			activity.onProgressSlide((x - mOldX) / windowWidth);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
