/*
 * Abstract fragment base that receives actions and requires back-press and busy-state queries.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public abstract class MainFragmentBase extends FragmentBase implements ActionListener {

    public abstract boolean onBackPressed();

    /**
     * 当前Fragment是否处于忙状态
     */
    public abstract boolean isBusy();

}
