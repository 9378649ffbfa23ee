/*
 * Sets up the process on start: app config, modules and CoreManager; then the image loader, with
 * keyFromUrl naming disk files and openConnection opening requests; then the SSO helper built in
 * the constructor, and the startup task. It then forces the menu-key setting through reflection
 * and starts AutoBackupService.
 */
package com.qihoo.yunpan.ui;

import android.app.Application;
import android.content.Intent;
import android.view.ViewConfiguration;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.update.StartupTask;
import com.qihoo.yunpan.phone.SsoManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;

public class YunpanPlayerApplication extends Application{
	public SsoManager helper;
	public YunpanPlayerApplication() {
		helper = new SsoManager();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppConfig.init(this);
		
		com.qihoo.yunpan.module.ModuleInitializer.init(this);
		CoreManager.init(this);
		// Thumbnail keys ("url t1 id token") are opened by openConnection and cached under keyFromUrl.
		ImageLoaderHelper.initImageLoader(this, null, null, new FileNameGenerator() {
			@Override
			public String generate(String url) {
				return ImageLoaderHelper.keyFromUrl(url);
			}
		}, new BaseImageDownloader(this) {
			@Override
			protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
				// connectTimeout and readTimeout are the downloader's own fields, so its
				// configured timeouts carry over to the split-key request.
				return ImageLoaderHelper.openConnection(url, connectTimeout, readTimeout);
			}
		});
		helper.init(this);
		new StartupTask().run(this);
		
		// Report no hardware menu key so the overflow menu is always shown
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// A missing field throws, and the empty catch below lets startup continue either way.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
		}
		
		Intent intent = new Intent(this,AutoBackupService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}
}
