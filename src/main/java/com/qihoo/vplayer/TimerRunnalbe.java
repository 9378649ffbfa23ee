/*
 * Runs on a background thread started in onCreate. Once a second it posts the "HH:mm" clock text
 * to the handler for the status line, until PlayerActivity.mExit is set.
 */
package com.qihoo.vplayer;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class TimerRunnalbe implements Runnable {
    final PlayerActivity activity;

    TimerRunnalbe(PlayerActivity player) {
    	activity = player;
    }

	@Override
	public void run() {
		try {
			while (true) {
				if (activity.mExit)
					break;
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				Date curDate = Calendar.getInstance().getTime();
				String date = formatter.format(curDate);
				// Ticks before the handler exists are skipped.
				if (activity.mHandlerCallback != null) {
					Message msg = activity.mHandlerCallback.obtainMessage(
							activity.PLAYER_NOTIFY_TIMER, date);
					activity.mHandlerCallback.sendMessage(msg);
				}
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
