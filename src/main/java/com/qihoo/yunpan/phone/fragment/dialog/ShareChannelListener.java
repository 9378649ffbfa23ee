/*
 * Maps the clicked share panel button to a ShareOperation channel code, starts the share, then
 * closes the panel.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.content.DialogInterface;

import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class ShareChannelListener implements DialogInterface.OnClickListener {
    final ShareOperation owner;
    private final ArrayList items;

    ShareChannelListener(ShareOperation owner, ArrayList multiParam) {
        this.owner = owner;
        this.items = multiParam;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Codes match ShareOperation's constants: btnWeiXin 3, btnFriends 4, btnShareSMS 0,
        // btnSendMail 5, btnShareLink 1 (the initial value), btnOthers 2; the last four also set
        // multiParam, which is passed on as the multi-share flag.
        boolean multiParam = false;
        int param = 1;
        switch (which) {
            case R.id.btnWeiXin:
                param = 3;
                break;
            case R.id.btnFriends:
                param = 4;
                break;
            case R.id.btnShareSMS:
                multiParam = true;
                param = 0;
                break;
            case R.id.btnSendMail:
                param = 5;
                multiParam = true;
                break;
            case R.id.btnShareLink:
                multiParam = true;
                break;
            case R.id.btnOthers:
                param = 2;
                multiParam = true;
                break;
            default:
                param = -1;
        }
        // An unknown button yields -1 and starts no share, but the dialog is still dismissed.
        if (param >= 0 && param <= 5) {
            owner.shareToChannel(param, items, multiParam);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
