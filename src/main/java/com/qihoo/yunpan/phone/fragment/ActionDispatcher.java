package com.qihoo.yunpan.phone.fragment;

import android.content.Context;

import com.qihoo.yunpan.core.manager.ManagerLocks;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.widget.MainView;

/**
 * Handles the main screen's 163840000 action group. No code of this group is sent by any part of
 * the app, so every action is reported as not handled (ManagerLocks.NOT_HANDLED).
 */
public class ActionDispatcher {

    public static Object dispatch(MainView mainView, Context context, ActionListener listener, int action,
            Object... extras) {
        return ManagerLocks.NOT_HANDLED;
    }
}
