// Stand-in for the pull-to-refresh library's refresh listener (obfuscated name).
package com.handmark.pulltorefresh.library;

public interface e {
    /**
     * Called when the user has pulled the list down far enough and let go.
     */
    void a();
}
