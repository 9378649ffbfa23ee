package com.qihoo.yunpan.phone.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. resetSelection leaves any selection mode; it returns true when
 * something was reset.
 */
public class FragmentBase extends Fragment {

    public boolean resetSelection() {
        return false;
    }
}
