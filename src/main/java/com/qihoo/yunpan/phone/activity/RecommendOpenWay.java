/*
 * Lists apps suggested for opening a file whose extension arrives in the "ExtName" extra.
 * ExtensionMapper returns a comma-separated list of app names, and each name's properties file
 * under the icon assets folder is read into an AppInfo that OpenWayAdapter displays. A null list
 * means the type is unsupported: a toast is shown and the activity finishes.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.qihoo.yunpan.core.beans.AppInfo;
import com.qihoo.yunpan.core.update.ExtensionMapper;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class RecommendOpenWay extends ActivityBase {

    private ListView listView;
    private ArrayList<AppInfo> appInfos;
    public OpenWayAdapter adapter;
    private String extName = "";
    AssetManager assets;

    public static void launch(Context context, String exName) {
        Intent intent = new Intent(context, RecommendOpenWay.class);
        intent.putExtra("ExtName", exName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_way);
        findViewById(R.id.btnClose).setOnClickListener(new OpenWayCancelListener(this));

        // The extension is replaced only when the extra is present.
        if (getIntent().getStringExtra("ExtName") != null) {
            extName = getIntent().getStringExtra("ExtName");
        }
        assets = getAssets();
        appInfos = new ArrayList<AppInfo>();

        String appList = ExtensionMapper.getAppList(extName);
        if (appList != null) {
            String[] apps = appList.split(",");
            for (int i = 0; i < apps.length; i++) {
                try {
                    Properties pro = new Properties();
                    // Each app is loaded inside its own try block, so a missing file or a missing
                    // appName property only prints a trace and skips that app.
                    InputStream in = assets.open("icon/" + apps[i] + ".cfg");
                    pro.load(in);
                    in.close();
                    AppInfo info = new AppInfo();
                    info.appId = pro.getProperty("appId");
                    // Properties.load reads the stream as ISO-8859-1, so appName's bytes are
                    // decoded again as UTF-8 to recover its text.
                    info.appName = new String(pro.getProperty("appName").getBytes("ISO-8859-1"), "utf-8");
                    info.appIcon = pro.getProperty("appIcon");
                    info.appSize = pro.getProperty("appSize");
                    info.appPath = pro.getProperty("appPath");
                    appInfos.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ViewUtils.showToast(this, R.string.file_not_support);
            // finish does not stop onCreate, so the list is still set up, with no entries.
            finish();
        }

        listView = (ListView) findViewById(R.id.listView);
        adapter = new OpenWayAdapter(this, this, appInfos);
        listView.setAdapter(adapter);
    }

}
