/*
 * Drives contact backup and restore against a remote service and a local cache file. Each network
 * method follows the same path: build the URL with ApiUrlBuilder, wrap it in an HttpPost, sign it
 * through HttpExecutor with ApiUrlBuilder.getSignParams(), execute it, then decode a non-empty
 * body as UTF-8 for a ResponseParser method. Any exception or empty body yields null, false or -1.
 * Sync, upload and download first call fetchBackupConfig and proceed only when its code is "0" and
 * it carries a token. Backup runs packContacts then uploadContactFile on contact.dat; restore runs
 * downloadContactFile then recoverContacts on contact_recover.dat, both under appContext.cacheDir.
 */
package com.qihoo.yunpan.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.backup.contacts.model.BackupConfig;
import com.qihoo.yunpan.backup.contacts.model.BackupItem;
import com.qihoo.yunpan.backup.contacts.model.BackupListResult;
import com.qihoo.yunpan.backup.contacts.model.ContactFileResult;
import com.qihoo.yunpan.backup.contacts.model.ContactResult;
import com.qihoo.yunpan.backup.contacts.model.ContactSyncRequest;
import com.qihoo.yunpan.backup.contacts.model.ItemDetailResult;
import com.qihoo.yunpan.phone.activity.AppContext;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Observer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

/**
 * 连接api进行网络请求及对结果进行处理
 */
public class ContactBackupApi {

    /**
     * Resolved against appContext.cacheDir by string concatenation. packContacts writes this file
     * and uploadContactFile sends it.
     */
    private final String backupFilePath = "/.buckup" + File.separator + "contact.dat"; // 备份文件地址

    /**
     * Written by downloadContactFile and read by recoverContacts.
     */
    private final String recoverFilePath = "/.buckup" + File.separator + "contact_recover.dat"; // 恢复文件地址

    /**
     * 打包联系人信息为文件
     */
    public int packContacts(Context context, AppContext appContext, Observer observer) {
        // Stays -1 when context is null or packing throws; otherwise it holds the packer's own
        // return code, which ContactSyncManager treats as success only when it is 0.
        int result = -1;
        try {
            if (context != null) {
                // 如果原文件存在则进行删除
                File packFile = new File(appContext.cacheDir + backupFilePath);
                if (packFile.exists()) {
                    packFile.delete();
                }
                // 进行通讯录打包
                result = MSBackup.pack(context, appContext.cacheDir + backupFilePath, 1, observer);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 恢复通讯录信息
     */
    public int recoverContacts(Context context, AppContext appContext, Observer observer) {
        int result = -1;
        try {
            File recoverFile = new File(appContext.cacheDir + recoverFilePath);
            // Recovery is attempted only when a downloaded file is present; otherwise -1 is
            // returned without touching contacts.
            if (recoverFile.exists() && context != null) {
                result = MSBackup.recover(context, appContext.cacheDir + recoverFilePath, observer);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调用配置api并返回解析结果
     */
    public BackupConfig fetchBackupConfig() {
        try {
            ApiUrlBuilder urlBuilder = new ApiUrlBuilder();
            String apiUrl = urlBuilder.getConfigUrl();
            HttpPost requestParam = new HttpPost(apiUrl);
            // 执行参数签名
            HttpExecutor executor = new HttpExecutor();
            // sign returns a request object that is cast back to HttpPost and replaces the
            // original, so the signed instance is the one executed.
            requestParam = (HttpPost) executor.sign(requestParam, ApiUrlBuilder.getSignParams());
            HttpResult response = executor.execute(requestParam);
            // A null response, null body or zero-length body falls through to return null, the
            // same outcome as a thrown exception.
            if (response != null && response.body != null && response.body.length > 0) {
                String responseStr = new String(response.body, "utf-8");
                ResponseParser parser = new ResponseParser();
                return parser.parseConfig(responseStr);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 调用列表api并返回解析结果
     */
    public BackupListResult fetchBackupList() {
        BackupListResult finalListResult = null;
        try {
            ApiUrlBuilder urlBuilder = new ApiUrlBuilder();
            String apiUrl = urlBuilder.getListUrl();
            HttpPost requestParam = new HttpPost(apiUrl);
            // 执行参数签名
            HttpExecutor executor = new HttpExecutor();
            requestParam = (HttpPost) executor.sign(requestParam, ApiUrlBuilder.getSignParams());
            HttpResult response = executor.execute(requestParam);
            if (response != null && response.body != null && response.body.length > 0) {
                String responseStr = new String(response.body, "utf-8");
                ResponseParser parser = new ResponseParser();
                // The list is parsed first and then each entry is filled in place, so the returned
                // object already carries item content wherever the detail calls succeeded.
                finalListResult = parser.parseList(responseStr);
                // 调用详情api填充item的content字段
                fillItemDetails(finalListResult);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return finalListResult;
    }

    /**
     * 调用详情api填充item的content字段
     */
    private void fillItemDetails(BackupListResult listResult) {
        // Skips filling unless the list call reported code "0" and returned at least one item.
        if (listResult == null || TextUtils.isEmpty(listResult.code) || !listResult.code.equals("0")
                || listResult.items == null || listResult.items.isEmpty()) {
            return;
        }
        int length = listResult.items.size();
        // Issues one detail request per item, one after another, on the calling thread. Only the
        // first content entry is used, and an item whose lookup fails or returns no contents keeps
        // its existing content.
        for (int i = 0;i < length;i++) {
            BackupItem item = listResult.items.get(i);
            if (item != null) {
                ItemDetailResult detailResult = fetchItemByRecord(item);
                if (detailResult != null && !TextUtils.isEmpty(detailResult.code) && detailResult.code.equals("0")
                        && detailResult.contents != null && !detailResult.contents.isEmpty() && detailResult.contents.get(0) != null) {
                    item.content = detailResult.contents.get(0);
                }
            }
        }
    }

    /**
     * 调用同步请求api并返回解析结果
     */
    public ContactResult requestContactSync(ContactSyncRequest syncRequest) {
        // Needs a request with a non-empty code; a fresh config call supplies the token that
        // getSyncUrl puts into the URL.
        if (syncRequest != null && !TextUtils.isEmpty(syncRequest.code)) {
            BackupConfig config = fetchBackupConfig();
            // The config counts as usable only when its code is "0" and its token is non-empty; in
            // any other case null is returned without calling the sync endpoint.
            if (config != null && config.code != null && config.code.equals("0") && !TextUtils.isEmpty(config.token)) {
                try {
                    ApiUrlBuilder urlBuilder = new ApiUrlBuilder();
                    String apiUrl = urlBuilder.getSyncUrl(syncRequest, config.token);
                    HttpPost requestParam = new HttpPost(apiUrl);
                    // 执行参数签名
                    HttpExecutor executor = new HttpExecutor();
                    requestParam = (HttpPost) executor.sign(requestParam, ApiUrlBuilder.getSignParams());
                    HttpResult response = executor.execute(requestParam);
                    if (response != null && response.body != null && response.body.length > 0) {
                        String responseStr = new String(response.body, "utf-8");
                        ResponseParser parser = new ResponseParser();
                        return parser.parseSyncResult(responseStr);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 依照备份配置的结果进行上传请求并返回解析结果
     */
    public ContactFileResult uploadContactFile(Context context, AppContext appContext) {
        File packFile = new File(appContext.cacheDir + backupFilePath);
        // Upload needs the packed file from packContacts to exist; otherwise null is returned
        // before any network call.
        if (context != null && packFile.exists()) {
            BackupConfig config = fetchBackupConfig();
            if (config != null && config.code != null && config.code.equals("0") && !TextUtils.isEmpty(config.token)) {
                try {
                    ContactAccessor contactAccessor = ContactAccessor.getInstance();
                    // The device's current contact count, read through the content resolver, goes
                    // into the upload URL as a string; for example, 250 becomes "250".
                    int contactCount = contactAccessor.loadContactCount(context.getContentResolver());
                    ApiUrlBuilder apiUrlBuilder = new ApiUrlBuilder();
                    String apiUrl = apiUrlBuilder.getUploadUrl(String.valueOf(contactCount), config.token);
                    HttpPost requestParam = new HttpPost(apiUrl);
                    // 执行参数签名
                    HttpExecutor executor = new HttpExecutor();
                    requestParam = (HttpPost) executor.sign(requestParam, ApiUrlBuilder.getSignParams());
                    // 上传压缩文件
                    FileEntity fEntity = new FileEntity(packFile, "");
                    requestParam.setEntity(fEntity);
                    HttpResult response = executor.execute(requestParam);
                    if (response != null && response.body != null && response.body.length > 0) {
                        String responseStr = new String(response.body, "utf-8");
                        ResponseParser parser = new ResponseParser();
                        return parser.parseUpload(responseStr);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 调用详情api并返回解析结果
     */
    public ItemDetailResult fetchItemById(int id) {
        try {
            ApiUrlBuilder urlBuilder = new ApiUrlBuilder();
            // Follows the same request path as fetchItemByRecord, but the detail URL is keyed by a
            // numeric id.
            String apiUrl = urlBuilder.getDetailUrlById(id);
            HttpPost requestParam = new HttpPost(apiUrl);
            // 执行参数签名
            HttpExecutor executor = new HttpExecutor();
            requestParam = (HttpPost) executor.sign(requestParam, ApiUrlBuilder.getSignParams());
            HttpResult response = executor.execute(requestParam);
            if (response != null && response.body != null && response.body.length > 0) {
                String responseStr = new String(response.body, "utf-8");
                ResponseParser parser = new ResponseParser();
                return parser.parseItemDetail(responseStr);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 调用详情api并返回解析结果
     */
    public ItemDetailResult fetchItemByRecord(BackupItem item) {
        try {
            ApiUrlBuilder urlBuilder = new ApiUrlBuilder();
            // The URL is derived from the item itself; fillItemDetails calls this once for each
            // list entry.
            String apiUrl = urlBuilder.getDetailUrlByItem(item);
            HttpPost requestParam = new HttpPost(apiUrl);
            // 执行参数签名
            HttpExecutor executor = new HttpExecutor();
            requestParam = (HttpPost) executor.sign(requestParam, ApiUrlBuilder.getSignParams());
            HttpResult response = executor.execute(requestParam);
            if (response != null && response.body != null && response.body.length > 0) {
                String responseStr = new String(response.body, "utf-8");
                ResponseParser parser = new ResponseParser();
                return parser.parseItemDetail(responseStr);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 下载联系人文件
     */
    public boolean downloadContactFile(AppContext appContext,ContactSyncRequest syncRequest) {
        boolean flag = false;
        try {
            BackupConfig config = fetchBackupConfig();
            // Without a usable config token the method returns false and leaves any earlier
            // recovery file as it was.
            if (config != null && config.code != null && config.code.equals("0") && !TextUtils.isEmpty(config.token)) {
                ApiUrlBuilder urlBuilder = new ApiUrlBuilder();
                String apiUrl = urlBuilder.getDownloadUrl(syncRequest, config.token);
                HttpPost requestParam = new HttpPost(apiUrl);
                // 执行参数签名
                HttpExecutor executor = new HttpExecutor();
                requestParam = (HttpPost) executor.sign(requestParam, ApiUrlBuilder.getSignParams());
                HttpResult response = executor.execute(requestParam);
                if (response != null && response.body != null && response.body.length > 0) {
                    // An existing file is deleted and recreated; otherwise its parent directory is
                    // created first. Either way the write below starts from an empty file.
                    File file = new File(appContext.cacheDir + recoverFilePath);
                    if (file.exists()) {
                        file.delete();
                    } else {
                        File fileParent = file.getParentFile();
                        if (!fileParent.exists()) {
                            fileParent.mkdirs();
                        }
                    }
                    file.createNewFile();
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // The whole response body becomes the recovery file, and flag turns true
                        // only after the write returns.
                        out.write(response.body);
                        flag = true;
                    } catch(Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Any later failure, including an exception from close after a successful write, turns
            // the result back to false.
            flag = false;
        }
        return flag;
    }

}
