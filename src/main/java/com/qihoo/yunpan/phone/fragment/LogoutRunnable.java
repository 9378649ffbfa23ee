/*
 * Logs the user out through the CoreManager singleton, then finishes the fragment's activity. It
 * needs the fragment attached, because both steps use getActivity().
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.CoreManager;

class LogoutRunnable implements Runnable {

    final MoreFragment fragment;

    LogoutRunnable(MoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CoreManager.getInstance().logout(fragment.getActivity(), true);
        fragment.getActivity().finish();
    }
}
