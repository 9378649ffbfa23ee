/*
 * Handles the mobile-data dialog. Confirming starts the SDL main thread, cancelling exits the
 * player and finishes the activity, and either choice clears the flag that blocks a second dialog.
 */
package com.qihoo.vplayer;

import android.content.DialogInterface;

import org.libsdl.app.SDLActivity;

class WifiDialogListener implements DialogInterface.OnClickListener {
	final PlayerActivity activity;

	WifiDialogListener(PlayerActivity player) {
		activity = player;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
        	activity.mShowingWifiDlg = false;
        	SDLActivity.startSDLMainThread();
            break;
        case DialogInterface.BUTTON_NEGATIVE:
        	activity.PlayerExit();
        	activity.mShowingWifiDlg = false;
        	activity.finish();
        	break;
        case DialogInterface.BUTTON_NEUTRAL:
        default:
            break;
        }
    }
 }
