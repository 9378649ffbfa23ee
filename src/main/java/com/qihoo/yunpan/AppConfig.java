/*
 * Holds process-wide settings as static fields: fixed constants, display strings, device and
 * version identity, screen metrics and update-check URLs. init(Context) fills the mutable fields
 * from resources and helper classes. It must run before buildBaseQuery, appendBaseParams or
 * encryptParam are relied on, because those read appId, appVersion, deviceId, clientType and
 * encryptKey at call time. The two update URLs are built once inside init from the values it has
 * just loaded, so later changes to those fields do not reach them.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.qihoo.yunpan.core.net.DeviceUtils;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.core.update.AppInfo;
import com.qihoo.yunpan.core.update.CryptoUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;

public class AppConfig {
	
	// 界面显示的名字
	public static String MAIN_TITLE;
	public static String HOME_GROUP_NAME;
	public static String RECENT_UPLOAD_TITLE;
	
	public static final String PLAYER_PREFIX = "player_"; // 播放器代码标识
	// 缓存
	public static final int BUFFER_SIZE = 8192;
	public static final int PROGRESS_INTERVAL = 300;
	// 存储大小
	public static final int KB_SIZE = 1024;
	/**
	 * 1024 * 1024 bytes; HALF_MB_SIZE below is 512 * 1024.
	 */
	public static final int MB_SIZE = 1048576;
	public static final int HALF_MB_SIZE = 524288;
	public static final String INFO_SUFFIX = ".info";
	public static final int UPDATE_INTERVAL = 4 * 60 * 60 * 1000; // 版本升级检查间隔 4小时 = 4 * 60 * 60 * 1000 毫秒数
	public static final String ZERO_CODE = "0000";
	
	public static final boolean IS_DEBUG = false;
	public static final boolean IS_ENABLED = true;
	public static String deviceId;
	public static String encryptKey; // 加密key
	public static String imei; // 设备识别码
	public static String secondaryDeviceId; // 二路设备识别码
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;
	public static int screenDensityDpi;
	public static String channel;

	// 平台标识
	public static final int APP_TYPE = 1;
	public static boolean IS_TEST_MODE = false; // 测试模式
	/**
	 * Copied from IS_TEST_MODE once, when the class initializes; changing IS_TEST_MODE later
	 * leaves this value as it was.
	 */
	public static boolean IS_TEST_ENVIRONMENT = IS_TEST_MODE;
	public static boolean IS_ONLINE = true;
	public static int clientMode = 0; // 版本标识
	public static String clientType = "home"; // 统计参数
	public static String APP_NAME = "yunpan_player";
	public static String appVersion = ""; // 版本名
	public static int appId = 0; // 应用识别码
	private static final String UPDATE_CHECK_URL_NEW = "http://update.example/player_manual_update_check_new.html"; // 版本检查升级接口
	/**
	 * Holds the bare endpoint until init appends the query produced by buildBaseQuery.
	 */
	public static String updateUrl = UPDATE_CHECK_URL_NEW; // 版本检查路径

	// 飞传升级
	private static String FEICHUAN_UPDATE_URL = "http://update.example/feichuan_update_check.html";
	public static String feichuanUpdateUrl = FEICHUAN_UPDATE_URL;

	/**
	 * These paths are resolved from the external storage root when the class loads; nothing here
	 * creates the directories.
	 */
	public static final File APP_DIR = new File(Environment.getExternalStorageDirectory(), "yunpanplayer"); // 应用目录
	public static final File LOG_DIR = new File(APP_DIR, ".log"); // 日志目录
	public static final File LOGCAT_FILE = new File(LOG_DIR, "player_logcat.txt"); // 标准输出日志文件
	public static final File CRASH_FILE = new File(LOG_DIR, "player_crash.txt"); // 异常退出日志文件
	public static final int[] THUMBNAIL_SIZE = ViewUtils.toScreenSize(new int[] { 140, 140 }); // 图片缩略图大小
	public static final int[] PREVIEW_SIZE = ViewUtils.toScreenSize(new int[] { 640, 960 }); // 图片预览图大小

	public static final void init(Context context) {
	    Resources resources = context.getResources();
	    MAIN_TITLE = resources.getString(R.string.main_yunpan);
	    HOME_GROUP_NAME = resources.getString(R.string.group_home);
	    RECENT_UPLOAD_TITLE = resources.getString(R.string.recent_upload_title);
	    imei = ViewUtils.getImei(context);
    	deviceId = DeviceUtils.getDeviceId(context);
    	secondaryDeviceId = DeviceUtils.getSecondaryDeviceId();
    	clientMode = AppInfo.getClientMode(context);
    	appVersion = AppInfo.getVersionName(context);
    	appId = AppInfo.getAppId(context);
    	channel = AppInfo.getChannel(context);
    	// Must come after the appId, appVersion and deviceId assignments above, since
    	// buildBaseQuery reads them; run earlier, it would embed the defaults 0, an empty version
    	// and a null device id.
    	updateUrl = UPDATE_CHECK_URL_NEW + buildBaseQuery();
    	feichuanUpdateUrl = FEICHUAN_UPDATE_URL + buildBaseQuery();
    	encryptKey = AppInfo.getEncryptKey(context);
    	loadScreenMetrics(context);
	}
	
	public static String encryptParam(String param) {
		// The last 16 characters of param are passed as the third argument to the encryption, so
		// param needs at least 16 characters or substring throws StringIndexOutOfBoundsException.
		// The encrypted string's bytes, in the platform default charset, are then encoded by
		// CryptoUtils.encode. encryptKey stays null until init has run.
		return CryptoUtils.encode(CryptoUtils.encrypt(encryptKey, param, param.substring(param.length() - 16, param.length())).getBytes());
	}
	
	public static final String buildBaseQuery() {
		StringBuffer tempstr = new StringBuffer();
		// The query always starts with '?', so it is meant to follow a URL that has no query yet.
		// Only the model is encoded; the other values are appended as they are.
		tempstr.append("?a=" + appId);
        tempstr.append("&b=" + ZERO_CODE);
		tempstr.append("&c=" + clientType);
		tempstr.append("&ver=" + appVersion);
		tempstr.append("&devid=" + deviceId);
		tempstr.append("&sdk=" + Build.VERSION.SDK_INT);
		tempstr.append("&model=" + ViewUtils.encode(Build.MODEL, NetConstants.CHARSET));
		return tempstr.toString();
	}
	public static final String appendBaseParams(String url) {
        String connectionFlag = url.indexOf("?") == -1 ? "?" : "&";
        StringBuilder newUrl = new StringBuilder(url);
        newUrl.append(connectionFlag)
              .append("vp_a=").append(appId)
              .append("&vp_c=").append(clientType)
              .append("&vp_ver=").append(appVersion)
              .append("&vp_sdk=").append(Build.VERSION.SDK_INT)
              .append("&vp_open_app_id=").append("vplayer")
              .append("&vp_devid=").append(deviceId)
              .append("&vp_model=").append(ViewUtils.encode(Build.MODEL, NetConstants.CHARSET));
        return newUrl.toString();
	}

	public static final void loadScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The values are a snapshot taken at call time; calling this again refreshes them.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
		screenDensityDpi = dm.densityDpi;
	}
}
