package com.qihoo.yunpan.phone.widget.biz;

import android.app.Activity;
import android.view.View;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

/**
 * Bottom bar of the file detail screen: share and download on the bar, move, rename and delete in
 * its "more" popup (hidden for files that may not be managed, e.g. group files). Each button sends
 * its action code to the screen.
 */
public class BottomBar extends BottomMenu {
    final FileItem file;

    public BottomBar(Activity activity, FileItem file, ActionListener listener, boolean hideManagementButtons) {
        super(activity, R.layout.openfile_bottom_menu, R.layout.openfile_bottom_more);
        this.file = file;
        setOnMenuClickListener(new TopMenuClickListener(activity, listener));
        if (hideManagementButtons) {
            preparePopup();
            ViewUtils.setVisibility(View.GONE, buttonBar.findViewById(R.id.btnMove),
                    buttonBar.findViewById(R.id.btnRename), buttonBar.findViewById(R.id.btnDelete));
        }
    }
}
