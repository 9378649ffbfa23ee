/*
 * Seeks when the user releases the seek bar, mapping its 0..1000 progress to milliseconds, and
 * restarts the panel-hide countdown.
 */
package com.qihoo.vplayer;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    SeekBarListener(PlayerActivity player) {
    	activity = player;
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {                
        // Example: progress 500 with a 120000 ms duration gives 500 * 120 = 60000 ms.
        int seekTime = seekBar.getProgress() * (activity.PlayerGetDuration()/1000);
        activity.PlayerSeekTo(seekTime);
        activity.RefreshToolPanel();
        System.out.println("Seeked to new progress: " + seekTime);
    }
}
