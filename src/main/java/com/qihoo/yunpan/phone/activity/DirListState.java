/*
 * Four display states named for a directory list: the list, a progress view, an empty view and a
 * network error.
 */
package com.qihoo.yunpan.phone.activity;

enum DirListState {
    List, Progress, Empty, NetError
}
