/*
 * Reacts to the two broadcasts PlayerActivity registers for. A battery change updates the
 * on-screen percentage text and bar, and a connectivity change re-runs the Wi-Fi check that can
 * open the confirmation dialog or exit the player.
 */
package com.qihoo.vplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class PlayerBroadcastReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    PlayerBroadcastReceiver(PlayerActivity player) {
    	activity = player;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			// Scales to a percentage. Example: level 45 of scale 50 gives 90.
			int curPower = (level * 100) / scale;
			if (activity.mPhoneBattery != null) {
				String curBattery = String.format("%d%%", curPower);
				activity.mPhoneBattery.setText(curBattery);
			}
			if (activity.mProgreddPhoneBattery != null) {
				activity.mProgreddPhoneBattery.setProgress(curPower);
			}
		} else if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			activity.checkWifiStatus();
		}
	}
}
