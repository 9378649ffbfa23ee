/*
 * Maps the button id picked in the share dialog to a TextShareTask type. For known ids it starts
 * the share, and it always dismisses a non-null dialog.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class ShareOptionListener implements DialogInterface.OnClickListener {

	final TextShareTask task;
	private final ArrayList files;

	ShareOptionListener(TextShareTask task, ArrayList files) {
		this.task = task;
		this.files = files;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		int type = -1;
		boolean sendEmail = false;
		switch(id) {
		case R.id.btnShareSMS:
			type = task.typeSms;
			sendEmail = true;
			break;
		case R.id.btnOthers:
			type = task.typeClipboard;
			break;
		case R.id.btnShareLink:
			type = task.typeSystem;
			break;
			
		case R.id.btnWeiXin:
			type = task.typeWeixin;
			break;
			
		case R.id.btnFriends:
			type = task.typeFriends;
			break;
		case R.id.btnSendMail:
			type = task.typeEmail;
			sendEmail = true;
			break;
		}
		
		// Unknown ids leave type at -1, which fails the 0-to-typeEmail range check, so nothing is
		// shared.
		if(type >= 0 && type <= task.typeEmail)
			task.shareTo(type, files, sendEmail);
		if(dialog != null)
		    dialog.dismiss();
	}
}
