/*
 * Display states that setViewState chooses between for the video list.
 */
package com.qihoo.yunpan.phone.fragment;

public enum ViewState {
    List,
    Progress,
    Empty,
    NetError
}
