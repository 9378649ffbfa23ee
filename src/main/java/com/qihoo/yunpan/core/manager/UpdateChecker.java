/*
 * Fetches the newest version description on a fresh thread for each checkUpdate() call and hands
 * it to the sync observers, passing the caller's byHand and flag through unchanged; a NetResult
 * from the request is sent as the failure notification instead.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.TransferItem;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.NetResult;

import org.json.JSONObject;

/**
 * Asks the update server (AppConfig.updateUrl, pointed at the configured server) for the newest
 * version. The sync observers hear 203161601 [TransferItem, Boolean byHand, Integer flag], or
 * 203161602 [NetResult] when the check failed.
 */
public class UpdateChecker {
    private final CoreManager core;

    UpdateChecker(CoreManager core) {
        this.core = core;
    }

    public void checkUpdate(final boolean byHand, final int flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getJson wraps I/O and JSON parse errors in NetResult, so this single catch
                    // covers both.
                    JSONObject o = CloudClient.getJson(CloudClient.rebase(AppConfig.updateUrl));
                    TransferItem info = new TransferItem();
                    info.versionCode = o.optInt("versionCode");
                    info.versionName = o.optString("versionName", "");
                    info.fileHash = o.optString("fileHash", null);
                    // Absent fields default to 0, "" or null; only rolloutPercent defaults to 100.
                    info.rolloutPercent = o.optInt("rolloutPercent", 100);
                    info.description = o.optString("description", "");
                    // rebase passes a null URL through unchanged, so a missing downloadUrl stays
                    // null.
                    info.downloadUrl = CloudClient.rebase(o.optString("downloadUrl", null));
                    info.allowAnyNetwork = o.optInt("allowAnyNetwork");
                    core.getSyncObserver().notifyListeners(203161601, info, Boolean.valueOf(byHand), Integer.valueOf(flag));
                } catch (NetResult e) {
                    core.getSyncObserver().notifyListeners(203161602, e);
                }
            }
        }, "update-check").start();
    }
}
