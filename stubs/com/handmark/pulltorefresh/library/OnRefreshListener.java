// Stand-in for the pull-to-refresh library's refresh listener.
package com.handmark.pulltorefresh.library;

public interface OnRefreshListener {
    /**
     * Called when the user has pulled the list down far enough and let go.
     */
    void onRefresh();
}
