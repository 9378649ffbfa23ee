/*
 * Click handler shared by the selection-menu buttons: onClick maps the clicked view's id to a
 * fixed action code and passes it to the listener given at construction. The context is only
 * stored.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpanplayer.R;

/**
 * Turns a click on a selection-menu button into its action code for the listener: upload
 * 406323201, download 406323210, delete 406323211, share 406323212, move 406323213, rename
 * 406323214, add to group 406323218, cancel 406323215, select all/none 406323216.
 */
public class TopMenuClickListener implements View.OnClickListener {
    final Context context;
    private final ActionListener listener;

    public TopMenuClickListener(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int action;
        // Views with any other id reach default and send nothing, so one instance can be set on
        // every button of a bar.
        switch (v.getId()) {
        case R.id.btnUpload:
            action = 406323201;
            break;
        case R.id.btnDownload:
            action = 406323210;
            break;
        case R.id.btnDelete:
            action = 406323211;
            break;
        case R.id.btnShare:
            action = 406323212;
            break;
        case R.id.btnMove:
            action = 406323213;
            break;
        case R.id.btnRename:
            action = 406323214;
            break;
        case R.id.btnAddGroup:
            action = 406323218;
            break;
        case R.id.btnCancelSelect:
            action = 406323215;
            break;
        case R.id.btnSelectAll:
            action = 406323216;
            break;
        default:
            return;
        }
        // A null listener is allowed; the click is then dropped after its id has been matched.
        if (listener != null) {
            listener.actionPerformed(action);
        }
    }
}
