/*
 * Receives the ShareInfo result of a share for its ShareOperation host and carries out the chosen
 * action. onSuccess collects thumbnail paths, calls showProgress with false, builds the link text
 * and summary values for the items, and dispatches on action. It then passes the items to the host
 * callback. onFailure reports the error and calls showProgress with false. Both return
 * Boolean.TRUE and do nothing once the host's cancel token is set.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShareTask implements ResultCallback {
    final ShareOperation host;
    /**
     * Action 0 shares the link, 1 copies it and 2 shares to an app. Actions 3 and 4 use social
     * share, with 4 passing true. Action 5 opens the email screen, and other values only reach the
     * callback.
     */
    private final int action;
    private final ArrayList items;

    ShareTask(ShareOperation host, ArrayList items, int action) {
        this.host = host;
        this.items = items;
        this.action = action;
    }

    @Override
    public Object onSuccess(Object data) {
        if(host.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        } else {
            // Runs before the action check, so the thumbnail files are written for every action.
            ArrayList<String> t = this.collectThumbnails(this.items);
            host.showProgress(false, R.string.waitting_operation, host.cancelListener);
            ShareInfo info = (ShareInfo)data;
            String link = info.url;
            String url = link;
            // With a password, the shown url joins link and password through share_url; link
            // itself stays bare for social share and email.
            if(!TextUtils.isEmpty(info.password)) {
                url = host.context.getString(R.string.share_url, new Object[]{info.url, info.password});
            }

            int t1 = 0;
            int filetype1 = -1;
            int thumbnum = 0;
            Iterator it = this.items.iterator();
            String filename = new String("");

            // Kind flags (1 = folder, 2 = file), item count and the common file type (0 if mixed)
            while(it.hasNext()) {
                FileItem item = (FileItem)it.next();
                if(filename.equals("")) {
                    filename = item.name;
                }

                if(item.type == 1L) {
                    t1 |= 1;
                } else {
                    t1 |= 2;
                }

                // Two items of category 1 give filetype1 1, while categories 1 and 3 give 0, which
                // then stays 0; one folder plus one file gives t1 3.
                if(filetype1 == -1) {
                    filetype1 = item.fileCategory;
                } else if(filetype1 != item.fileCategory) {
                    filetype1 = 0;
                }

                // thumbnum starts at 0 and only grows, so it always ends equal to the item count.
                if(thumbnum >= 0) {
                    ++thumbnum;
                }
            }

            // An empty url is checked before any action, so only the error toast shows, yet the
            // callback below still runs.
            if(TextUtils.isEmpty(url)) {
                ViewUtils.showToast(host.context, R.string.share_link_mail_error);
            } else if(this.action == 0) {
                DialogHelper.shareLink(host.context, url, filename, thumbnum, filetype1, t1);
            } else if(this.action == 1) {
                DialogHelper.copyLink(host.context, url);
            } else if(this.action == 2) {
                DialogHelper.shareLinkToApp(host.context, url, filename, thumbnum, filetype1, t1);
            } else if(this.action == 3) {
                // collectThumbnails always returns at least one path, so this check turns on the
                // social share service; only the first path is decoded.
                if(!t.isEmpty() && host.cloudManager.getSocialShare().isAvailable()) {
                    Bitmap bmSmall = BitmapFactory.decodeFile((String)t.get(0));
                    // A null bitmap, as when the copied file is missing or empty, returns before
                    // the callback.
                    if(bmSmall == null) {
                        return Boolean.TRUE;
                    }

                    String message1 = ViewUtils.buildShareText(host.context, info.password, filename, thumbnum, filetype1, t1);
                    host.cloudManager.getSocialShare().share(bmSmall, link, "", message1, false);
                }
            } else if(this.action == 4) {
                // Like action 3, but it also needs timeline support, passes the share text in both
                // text slots and passes true as the last flag.
                if(!t.isEmpty() && host.cloudManager.getSocialShare().isAvailable() && host.cloudManager.getSocialShare().isTimelineSupported()) {
                    Bitmap bmSmall1 = BitmapFactory.decodeFile((String)t.get(0));
                    if(bmSmall1 == null) {
                        return Boolean.TRUE;
                    }

                    String message1 = ViewUtils.buildShareText(host.context, info.password, filename, thumbnum, filetype1, t1);
                    host.cloudManager.getSocialShare().share(bmSmall1, link, message1, message1, true);
                }
            } else if(this.action == 5) {
                SendEmailActivity.start(host.context, link, host.context.getString(R.string.share_pwd, new Object[]{info.password}), this.items);
            }

            if(host.callback != null) {
                host.callback.onListLoaded(this.items);
            }

            return Boolean.TRUE;
        }
    }

    @Override
    public Object onFailure(Object data) {
        if(host.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        } else {
            if(data != null) {
                // The data is cast to NetResult; null data skips both toasts and only calls
                // showProgress with false.
                NetResult result = (NetResult)data;
                if(result != null && result.error != null && result.error.code != 0) {
                    String message = host.cloudManager.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message);
                    ViewUtils.showToast(host.context, message);
                } else {
                    ViewUtils.showToast(host.context, R.string.network_disabled);
                }
            }

            host.showProgress(false, R.string.waitting_operation, host.cancelListener);
            return Boolean.TRUE;
        }
    }

    /**
     * Returns one path per image item (fileCategory 1) that has a cached thumbnail, copied to
     * share_thumb.tmp.<index>.png. When none is found, it returns a single default thumbnail path.
     */
    private ArrayList<String> collectThumbnails(List<FileItem> items) {
        ArrayList path = new ArrayList();
        File cacheDir = CoreManager.getInstance().getStorage().thumbDir;

        int i;
        for(i = 0; i < items.size(); ++i) {
            FileItem f = (FileItem)items.get(i);
            if(f.fileCategory == 1) {
                // Prefer the "_t2" thumbnail, fall back to "_t1"
                File t2 = new File(cacheDir, String.valueOf(f.id) + "_t2");
                if(!t2.exists()) {
                    t2 = new File(cacheDir, String.valueOf(f.id) + "_t1");
                    if(!t2.exists()) {
                        continue;
                    }
                }

                // The list index in the name keeps copies apart; for example, item 2 with id 42
                // and only 42_t1 cached becomes share_thumb.tmp.2.png. Any older copy is removed
                // first.
                File f_tmp = new File(cacheDir, "share_thumb.tmp." + i + ".png");
                if(f_tmp.exists()) {
                    f_tmp.delete();
                }

                FileInputStream in = null;

                try {
                    in = new FileInputStream(t2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }

                // copyStream closes the input stream and returns nothing, so the path is added
                // whether or not the copy worked.
                this.copyStream(in, f_tmp);
                path.add(f_tmp.getAbsolutePath());
            }
        }

        if(path.size() == 0) {
            // The default file is copied from the raw resource once and reused while it exists;
            // its path is added even if the copy throws.
            File f_tmp1 = new File(cacheDir, "default_share_thumb.tmp.1.png");
            if(!f_tmp1.exists()) {
                try {
                    File dir = new File(cacheDir.getAbsolutePath());
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }

                    this.copyStream(host.context.getResources().openRawResource(R.raw.default_share_thumb), f_tmp1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            path.add(f_tmp1.getAbsolutePath());
        }

        return path;
    }

    /**
     * Copies fis into file in 1024-byte chunks until read returns -1 and always closes fis, so
     * callers hand over ownership of the stream.
     */
    private void copyStream(InputStream fis, File file) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];

            while(true) {
                int len = fis.read(buf);
                if(len == -1) {
                    fos.flush();
                    break;
                }

                fos.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            // A file that cannot be opened is only logged; read or write errors also show
            // share_link_sd_err.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            ViewUtils.showToast(host.context, R.string.share_link_sd_err);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }


}
