/*
 * Groups the file manager and network monitor for an AppContext, which creates this holder and
 * clears both fields on release.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.FileManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

public class NetworkHolder
{


    public NetworkHolder(AppContext app)
    {   this.app = app;
    }

    public FileManager fileManager;
    public NetworkMonitor networkMonitor;
    final AppContext app;
}
