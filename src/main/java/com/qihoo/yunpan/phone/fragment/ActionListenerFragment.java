/*
 * Marks fragments that receive actions through the ActionListener interface, adding no members of
 * its own.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;

public interface ActionListenerFragment extends ActionListener
{
}
