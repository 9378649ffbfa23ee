/*
 * Hosts the native video player on an SDL surface and runs the controls around it. onCreate takes
 * the URI from the intent data or the "PATH" extra and marks it as local unless it starts with
 * "http". It hands the URI and a saved resume time to native code, then builds the views, the
 * gesture detector, a broadcast receiver, a clock thread and, last, the static handler. Player
 * events reach the main thread through Player_Notify and PlayerHandler, which call back into
 * methods here. The helper classes read and write this activity's package-private fields directly:
 * mTouchType, mLocked, mExit, mSeekBar and mHideContainer. Touch-up commits a drag in endGesture,
 * and onDestroy stores the resume position.
 */
package com.qihoo.vplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.TransferItem;
import com.qihoo.yunpan.core.update.CrashReporter;
import com.qihoo.yunpan.core.update.UpdateManager;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.libsdl.app.SDLActivity;

public class PlayerActivity extends SDLActivity implements ActionListener {
	private AudioManager mAudioManager;
	private int mMaxVolume;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;
	private CoreManager mGlobalManager;
	private UpdateManager mUpdateUtil;
	/**
	 * Time in ms of the last update check; 0 means none yet. showUpdate skips any request within
	 * 20 minutes of it.
	 */
	private long mLastUpdateRequest = 0;
	private String mPlayerUri;
	private String mPlayerTitle;
	private TextView mVideoTitle;

	private SDLActivity mSoftPlayer = null;

	SeekBar mSeekBar;
	View mHideContainer;
	View mVolumeBrightnessLayout;
	private View mPlayerLoading;
	private View mPlayerProgressContainer;
	TextView mCurrentTime;
	TextView mPhoneTime;
	TextView mPhoneBattery;
	ProgressBar mProgreddPhoneBattery;
	private TextView mTotalTime;
	private View mBtnPlay;
	private View mBtnForward;
	private View mBtnBackward;
	private View mBtnFillScreen;
	private View mBtnLock;
	private View mBtnSnapshot;
	private TextView mPlayerProgressInfo;

	/**
	 * Total length in ms, read when playback starts. It stays 0 before that, and SeekUpdater skips
	 * the seek bar while it is 0.
	 */
	int mTotalDuration = 0;
	int mCurrentDuration = 0;
	/**
	 * Seek target in ms built up by a horizontal drag. endGesture applies it on touch-up.
	 */
	private int mTargetDuration = 0;

	SeekUpdater mSeekUpdater = null;
	private String mPlayerVideoKey;

	private GestureDetector mGestureDetector = null;
	/**
	 * -1 means no volume slide is in progress. The first onVolumeSlide call replaces it with the
	 * current stream volume as the baseline. mBrightness below uses -1.0f the same way.
	 */
	private int mVolume = -1;
	private float mBrightness = -1.0f;
	private PlayerBroadcastReceiver mPlayerBroadcastReceiver = null;
	private boolean mHasStartPlay = false;
	/**
	 * Wall-clock time, set by SeekUpdater whenever the playback position changes.
	 */
	long dateTaken = 0;

	private int mCrashTestIdx = 0;
	private View mViewToolbar;

	/**
	 * Cleared in onCreate when the URI does not start with "http" in any letter case, so "https"
	 * URIs also count as network play.
	 */
	boolean mNetworkPlay = true;
	boolean mShowingWifiDlg = false;
	private AnimationDrawable mAnimationDrawable;
	private ImageView mPlayerLoadingImage;
	private TextView mPlayerLoadingInfo;

	/**
	 * One of the PLAYER_TOUCH_* values, shared with MyGestureListener. It is reset to
	 * PLAYER_TOUCH_UNKNOW at the end of every gesture.
	 */
	int mTouchType = 0;
	/**
	 * Percentage shown on the loading screen. UpdateLoadingInfo counts it up itself until native
	 * progress reaches 70.
	 */
	private int mLoadingProgress = 0;
	boolean mFillScreen = false;
	/**
	 * Static so that the static Player_Notify can post to it. It is null until the end of
	 * onCreate.
	 */
	static Handler mHandlerCallback;

	/**
	 * Set in onDestroy. It stops TimerRunnalbe's loop and the rescheduling of loading-info polls.
	 */
	boolean mExit = false;
	boolean mLocked = false;
	/**
	 * Set only by the back key. onDestroy saves a resume position only when it is true.
	 */
	private boolean mManualExit = false;

	/**
	 * In the shown code, codes 1001 to 1005 arrive only through Player_Notify. Codes 2001 to 2005
	 * are scheduled by the Java side.
	 */
	public static final int PLAYER_NOTIFY_PLAY = 1001;
	public static final int PLAYER_NOTIFY_ERROR = 1002;
	public static final int PLAYER_NOTIFY_FINISHED = 1003;
	public static final int PLAYER_NOTIFY_SHOW_LOADING = 1004;
	public static final int PLAYER_NOTIFY_HIDE_LOADING = 1005;

	public static final int PLAYER_NOTIFY_UPDATE = 2001;
	public static final int PLAYER_NOTIFY_TIMER = 2002;
	public static final int PLAYER_NOTIFY_HIDE_VOLUME_BRIGHTNESS_VIEW = 2003;
	public static final int PLAYER_NOTIFY_HIDE_TOOL_PANEL = 2004;
	public static final int PLAYER_NOTIFY_UPDATA_LOADING_INFO = 2005;

	public static final int PLAYER_TOUCH_UNKNOW = 0;
	public static final int PLAYER_TOUCH_VOLUME = 1;
	public static final int PLAYER_TOUCH_BRIGHTNESS = 2;
	public static final int PLAYER_TOUCH_PROGRESS = 3;

	public native String stringFromJNI();

	public native int PlayerSetURI(String uri);

	/**
	 * Returns 1 while playing and 0 when paused; callers compare against exactly these values.
	 */
	public native int PlayerIsPlay();

	public native int PlayerPause();

	public native int PlayerExit();

	public native int PlayerGetCurrentPosition();

	public native int PlayerGetDuration();

	/**
	 * Positions and durations across these native calls are in milliseconds.
	 */
	public native int PlayerSeekTo(int msec);

	/**
	 * Returns 1 when the image was written to szPath.
	 */
	public native int PlayerScreenShot(String szPath);

	/**
	 * 1 fills the screen and 0 fits the video, as the fill/fit button uses them.
	 */
	public native int PlayerFillScreen(int iMode);

	public native int PlayerGetLoadProgress();

	public native int PlayerSetBeginTime(int msec);

	public static final void startSelf(Context ctx, Intent intent) {
		// Wraps the intent in a new one so the relaunch gets the same data and extras.
		ctx.startActivity(new Intent(intent));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String from = getIntent().getStringExtra("from");
		// When an earlier instance still holds the SDL singleton, it is finished, this intent is
		// relaunched and the process exits. The exit clears the static singleton and the native
		// state before the new launch is handled.
		if ((SDLActivity.mSingleton != null)) {
			PlayerActivity old = (PlayerActivity) SDLActivity.mSingleton;
			if (old != null) {
				old.finish();
			}
			startSelf(this, this.getIntent());
			System.exit(0);
		} else {
			Uri uri = getIntent().getData();
			if (uri != null) {
				mPlayerUri = uri.toString();
			} else {
				Bundle extro = getIntent().getExtras();
				if (extro != null) {
					mPlayerUri = extro.getString("PATH");
				}
			}
			mPlayerVideoKey = getIntent().getStringExtra("video_path");
			if (mPlayerVideoKey == null)
				mPlayerVideoKey = "";
			// With no URI there is nothing to play, so the process exits right away.
			if (mPlayerUri == null || mPlayerUri.length() == 0) {
				System.exit(0);
				return;
			}
			// Compares up to the first four characters. Example: "/sdcard/a.mp4" gives "/sdc",
			// which is not "http", so playback is local.
			int len = mPlayerUri.length() < 4 ? mPlayerUri.length() : 4;
			String strHttp = mPlayerUri.substring(0, len);
			if (0 != strHttp.compareToIgnoreCase("http")) {
				mNetworkPlay = false;
				Log.v("Test", "mNetworkPlay = false ");
				try {
					// Local paths are URL-decoded, a plus staying a plus. If decoding fails, the raw
					// string is kept.
					mPlayerUri = URLDecoder.decode(mPlayerUri.replace("+", "%2B"), "UTF8");
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				}
			}

			// The title is the text after the last '/', or the whole string when there is none.
			// Network titles come from the video_path extra, because the URI itself gets base
			// parameters appended.
			if (!mNetworkPlay) {
				mPlayerTitle = mPlayerUri.substring(
						mPlayerUri.lastIndexOf("/") + 1, mPlayerUri.length());
				// For local files the decoded path is the key under which the played time is
				// stored.
				mPlayerVideoKey = mPlayerUri;
			} else {
				mPlayerTitle = mPlayerVideoKey.substring(
						mPlayerVideoKey.lastIndexOf("/") + 1,
						mPlayerVideoKey.length());

				mPlayerUri = AppConfig.appendBaseParams(mPlayerUri);
			}
			AppConfig.init(this);
			CoreManager.init(this.getApplication());
			mGlobalManager = CoreManager.getInstance();
			mUpdateUtil = getUpdateUtil();
			mGlobalManager.getSyncObserver().addListener(this);

			// The crash reporter is installed unless the activity was relaunched with from="self".
			if ((from == null)
					|| (0 != from.compareToIgnoreCase("self"))) {
				new CrashReporter().install(this);
				Log.v("VideoPlayer", "InstallYunpanExceptionHandler");
			}
			// Runs after AppConfig and CoreManager are initialised; mSurface, added below, comes
			// from the SDL base class.
			super.onCreate(savedInstanceState);
			// Local playback always counts as allowed, whatever the Wi-Fi state.
			mWifiOk = CoreManager.isWifiConnected() || !mNetworkPlay;
			Log.v("SDL", "VideoPlayer onCreate():" + SDLActivity.mSingleton);

			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.video_player);
			FrameLayout p = (FrameLayout) findViewById(R.id.framecontainer);
			FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			pp.gravity = Gravity.CENTER;
			p.addView(mSurface);
			Log.v("VideoPlayer", "onCreate(): stringFromJNI = " + stringFromJNI());
			// The URI must be set before the begin time. The begin time is first reset to 0 and
			// replaced only when the stored time for this key is over 5 seconds.
			PlayerSetURI(mPlayerUri);

			Log.v("VideoPlayer", "onCreate(): mPlayerUri = " + mPlayerUri);
			PlayerSetBeginTime(0);
			if (mPlayerVideoKey.length() > 0) {
				long time = Globals.GetPlayedTime(this, mPlayerVideoKey);
				if (time > 5000) {
					PlayerSetBeginTime((int) time);
					Log.v("SDL", "VideoPlayer onCreate() PlayerSetBeginTime:"
							+ mPlayerVideoKey + time);
				}
			}

			// Runs before the views exist. On mobile data it can open the confirmation dialog, and
			// with no network it exits the player.
			checkWifiStatus();

			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mMaxVolume = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			findViews();
			mGestureDetector = new GestureDetector(this,
					new MyGestureListener(this));

			// The animated loading screen is shown only for network play.
			if (mPlayerLoading != null && mNetworkPlay) {
				mPlayerLoading.setVisibility(View.VISIBLE);

				mAnimationDrawable = (AnimationDrawable) getResources()
						.getDrawable(R.drawable.vp_player_anmi);
				if ((mPlayerLoadingImage != null) && (mAnimationDrawable != null)
						&& !mAnimationDrawable.isRunning()) {
					mPlayerLoadingImage
							.setBackgroundDrawable(mAnimationDrawable);
					mAnimationDrawable.start();
				}
			}

			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			mPlayerBroadcastReceiver = new PlayerBroadcastReceiver(this);
			registerReceiver(mPlayerBroadcastReceiver, filter);
			// Runs until mExit is set in onDestroy, posting the clock text every second.
			new Thread(new TimerRunnalbe(this)).start();
			showUpdate();
			ResetVolume();
			ResetBrightness();
			mHandlerCallback = new PlayerHandler(this);
		}
	}

	/**
	 * Run on PLAYER_NOTIFY_PLAY. It reads the duration once and creates the single SeekUpdater,
	 * whose refresh loop then repeats every second. It also shows the control panel and schedules
	 * the panel to hide after 3 seconds.
	 */
	public void startPlayer() {
		mHasStartPlay = true;
		mTotalDuration = PlayerGetDuration();
		mTotalTime.setText(formatTime(mTotalDuration / 1000));
		if (mSeekUpdater == null) {
			mSeekUpdater = new SeekUpdater(this);
			mSeekUpdater.startIt();
		}
		if (mHideContainer != null)
			mHideContainer.setVisibility(View.VISIBLE);
		RefreshToolPanel();
	}

	/**
	 * Splits seconds into hours, minutes and seconds. Example: 3725 gives "1:02:05".
	 */
	public String formatTime(long lSeconds) {
		int hour = (int) lSeconds / 3600;
		int minute = (int) (lSeconds % 3600) / 60;
		int second = (int) lSeconds % 60;
		return String.format("%d:%02d:%02d", hour, minute, second);
	}

	/**
	 * All six buttons share one ControlClickListener. The control panel starts invisible and is
	 * shown once startPlayer runs.
	 */
	public void findViews() {
		mSeekBar = (SeekBar) findViewById(R.id.progressbar);
		mCurrentTime = (TextView) findViewById(R.id.currenttime);
		mTotalTime = (TextView) findViewById(R.id.totaltime);
		mBtnPlay = findViewById(R.id.img_vp_play);
		mBtnPlay.setOnClickListener(mBtnPlayListener);
		mBtnForward = findViewById(R.id.img_vp_forward);
		mBtnForward.setOnClickListener(mBtnPlayListener);
		mBtnBackward = findViewById(R.id.img_vp_backward);
		mBtnBackward.setOnClickListener(mBtnPlayListener);
		mBtnFillScreen = findViewById(R.id.img_vp_fill_sreeen);
		mBtnFillScreen.setOnClickListener(mBtnPlayListener);
		mBtnLock = findViewById(R.id.img_vp_lock);
		mBtnLock.setOnClickListener(mBtnPlayListener);
		mBtnSnapshot = findViewById(R.id.img_vp_snapshot);
		mBtnSnapshot.setOnClickListener(mBtnPlayListener);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		mSeekBar.setProgress(0);
		mHideContainer = findViewById(R.id.hidecontainer);
		mHideContainer.setVisibility(View.INVISIBLE);
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		mPlayerLoading = findViewById(R.id.player_loading);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		mPlayerLoadingImage = (ImageView) findViewById(R.id.player_loading_image);
		mPlayerLoadingInfo = (TextView) findViewById(R.id.player_loading_info);
		mPhoneTime = (TextView) findViewById(R.id.phone_time);
		mPhoneBattery = (TextView) findViewById(R.id.phone_battery);
		mProgreddPhoneBattery = (ProgressBar) findViewById(R.id.progressBar_battery);
		mPlayerProgressContainer = findViewById(R.id.player_progress_container);
		mPlayerProgressInfo = (TextView) findViewById(R.id.player_progress_info);

		mViewToolbar = findViewById(R.id.tableRow2);
		mVideoTitle = (TextView) findViewById(R.id.videoTitle);
		if (mVideoTitle != null)
			mVideoTitle.setText(mPlayerTitle);
	}

	/**
	 * Saves a JPEG named by the current time to the second under APP_DIR/Screenshots, creating
	 * both folders if needed. On success it shows the path and announces the new file.
	 */
	void ScreenSnapshot() {
		long dateTaken = System.currentTimeMillis();
		Date date = new Date(dateTaken);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String snapShotName = dateFormat.format(date);
		snapShotName = snapShotName + ".jpg";

		if (!AppConfig.APP_DIR.exists()) {
			AppConfig.APP_DIR.mkdir();
		}
		File screenDir = new File(AppConfig.APP_DIR, "Screenshots");
		if (!screenDir.exists()) {
			screenDir.mkdir();
		}
		File snapShotFile = new File(screenDir, snapShotName);
		String strPath = snapShotFile.getAbsolutePath();
		int ret = PlayerScreenShot(strPath);
		if (ret == 1) {
			Toast.makeText(PlayerActivity.this, "截图存放在:" + strPath,
					Toast.LENGTH_LONG).show();
			Globals.notifyFileSystemChanged(this, strPath);
		}
	}

	/**
	 * Flips mLocked and its icon. When locked, the toolbar is hidden, the seek bar is disabled,
	 * scrolls are ignored and the back key does nothing.
	 */
	void clickLockButton(View v) {
		ImageView imgLock = (ImageView) v;
		if (imgLock != null) {
			if (mLocked) {
				imgLock.setImageResource(R.drawable.vp_btn_unlock);
				mLocked = false;
			} else {
				imgLock.setImageResource(R.drawable.vp_btn_lock);
				mLocked = true;
			}
			UpdateLockStatus();
		}
	}

	void UpdateLockStatus() {
		if (mLocked) {
			if (mViewToolbar != null)
				mViewToolbar.setVisibility(View.GONE);
			if (mSeekBar != null)
				mSeekBar.setEnabled(false);
		} else {
			if (mViewToolbar != null)
				mViewToolbar.setVisibility(View.VISIBLE);
			if (mSeekBar != null)
				mSeekBar.setEnabled(true);
		}
	}

	/**
	 * Back is consumed on both down and up but acts only on up. Once playback has started, the
	 * activity is not finished here; only PlayerExit is called.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (!mLocked) {
					mManualExit = true;
					PlayerExit();
					if (!mHasStartPlay) {
						finish();
					}
				}
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Pauses only when playing and shows the play icon, so pausing the activity leaves the
		// video paused.
		if (1 == PlayerIsPlay()) {
			ImageView btnPlay = (ImageView) mBtnPlay;
			if (btnPlay != null)
				btnPlay.setImageResource(R.drawable.vp_btn_play);
			PlayerPause();
			Log.i("Test", "PlayerPause pause");
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.v("Test", "onDestroy");
		mExit = true;
		int beginTime = 0;
		// The resume point is kept only on a manual exit at a position between 5 seconds and 95%
		// of the duration. Example with 100000 ms: 50000 is kept, while 96000 or 3000 store 0. Any
		// other exit also stores 0, replacing an earlier resume point.
		if (mManualExit && mPlayerVideoKey.length() > 0) {
			int curTime = PlayerGetCurrentPosition();
			int duration = PlayerGetDuration();
			beginTime = (curTime < (int) (duration * 0.95) && curTime > 5000) ? curTime
					: 0;
		}
		Log.v("SDL", "VideoPlayer onDestroy() PlayerSaveBeginTime:" + beginTime);
		if (mPlayerVideoKey.length() > 0)
			Globals.SavePlayedTime(this, mPlayerVideoKey, beginTime);
		if (mSeekUpdater != null)
			mSeekUpdater.stopIt();

		PlayerExit();
		Log.v("SDL", "VideoPlayer onDestroy() native PlayerExit()");
		if (mGlobalManager != null)
			mGlobalManager.getSyncObserver().removeListener(this);
		if (mPlayerBroadcastReceiver != null)
			unregisterReceiver(mPlayerBroadcastReceiver);
		// A relaunch marked from="self" returns to MainActivity when it closes.
		String from = getIntent().getStringExtra("from");
		if ((from != null)
				&& (0 == from.compareToIgnoreCase("self"))) {
			Intent returnIt = new Intent();
			MainActivity.launch(this, returnIt);
		}
		Log.v("Test", "onDestroy end");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.i("Test", "onResume");
		super.onResume();
		// The mirror of onPause: when the native state is 0, PlayerPause is called and the pause
		// icon is shown.
		if (0 == PlayerIsPlay()) {
			((ImageView) mBtnPlay).setImageResource(R.drawable.vp_btn_pause);
			PlayerPause();
			Log.i("Test", "PlayerPause to resume");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// endGesture runs on ACTION_UP only when the detector has not consumed that event.
		if (mGestureDetector.onTouchEvent(event))
			return true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture(event);
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Static entry point that posts an event code to the main-thread handler. It always returns
	 * true.
	 */
	public static boolean Player_Notify(int event) {
		mHandlerCallback.sendEmptyMessage(event);
		return true;
	}

	View.OnClickListener mBtnPlayListener = new ControlClickListener(this);

	// 添加一个SeekBar的辅助监听器来监听进度的变化
	SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBarListener(
			this);

	/**
	 * Ends a touch. A tap with no scroll in the top-left 100x100 px, while the panel is visible,
	 * toggles the lock. Any other tap toggles the panel after playback starts, and showing it
	 * schedules a hide in 5 seconds. A seek drag commits mTargetDuration. A volume or brightness
	 * drag clears its baselines and hides the overlay after 1.5 seconds.
	 */
	private void endGesture(MotionEvent event) {
		if (mTouchType == PLAYER_TOUCH_UNKNOW) {
			if ((mTouchType == PLAYER_TOUCH_UNKNOW)
					&& (mHideContainer.getVisibility() == View.VISIBLE)
					&& (event.getX() < 100 && event.getY() < 100)) {
				clickLockButton(mBtnLock);
				return;
			} else if (mHasStartPlay) {
				if ((mHideContainer.getVisibility() == View.GONE)
						|| (mHideContainer.getVisibility() == View.INVISIBLE)) {
					if (mSeekUpdater != null) {
						mSeekUpdater.startIt();
						mSeekUpdater.refresh();
					}
					mHideContainer.setVisibility(View.VISIBLE);
					mHandlerCallback.sendEmptyMessageDelayed(
							PLAYER_NOTIFY_HIDE_TOOL_PANEL, 5000);
				} else {
					mHideContainer.setVisibility(View.INVISIBLE);
					if (mSeekUpdater != null)
						mSeekUpdater.stopIt();
				}
			}
		} else if (mTouchType == PLAYER_TOUCH_PROGRESS) {
			int iDuration = PlayerGetDuration();
			// A target equal to the full duration, which is where a drag to the end clamps, is not
			// sought to.
			if ((mTargetDuration >= 0) && (iDuration > 0)
					&& (mTargetDuration < iDuration)) {
				PlayerSeekTo(mTargetDuration);
				int progress = (int) (mTargetDuration / (double) iDuration * 1000);
				mSeekBar.setProgress(progress);
			}
			if (mPlayerProgressContainer != null)
				mPlayerProgressContainer.setVisibility(View.INVISIBLE);
		} else if (!((-1 == mVolume) && (-1.0f == mBrightness))) {
			mVolume = -1;
			mBrightness = -1.0f;
			mHandlerCallback.sendEmptyMessageDelayed(
					PLAYER_NOTIFY_HIDE_VOLUME_BRIGHTNESS_VIEW, 1500);
		}
		mTouchType = PLAYER_TOUCH_UNKNOW;
	}

	/**
	 * percent is the cumulative fraction of screen height since the gesture began, added to the
	 * baseline taken on the first call. Example: max 15, baseline 5, percent 0.4 gives 6 + 5 = 11,
	 * and the bar width becomes the full width times 11/15.
	 */
	final void onVolumeSlide(float percent) {
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;
			mOperationBg.setImageResource(R.drawable.video_volumn_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
			if (mHideContainer.getVisibility() == View.VISIBLE) {
				mHideContainer.setVisibility(View.INVISIBLE);
			}
		}
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;
		mAudioManager
				.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		Globals.setPlayerLastVolume(this, index);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = findViewById(R.id.operation_full).getLayoutParams().width
				* index / mMaxVolume;
		mOperationPercent.setLayoutParams(lp);
	}

	/**
	 * The baseline is the window's own brightness when set in 0..1. Otherwise it is the system
	 * brightness in manual mode, or 128 (about 0.5) in automatic mode or on error. Example:
	 * baseline 0.5 and percent 0.25 give 0.75, which is stored as 75.
	 */
	final void onBrightnessSlide(float percent) {
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		if (mBrightness < 0) {
			if ((lpa.screenBrightness >= 0) && (lpa.screenBrightness <= 1)) {
				mBrightness = lpa.screenBrightness;
			} else {
				int brightness = 128;
				try {
					boolean automicBrightness = (1 == Settings.System
							.getInt(getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS_MODE));
					if (!automicBrightness) {
						brightness = Settings.System.getInt(
								getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS);
					}
				} catch (Exception e) {
				}
				mBrightness = brightness * (1.0f / 255.0f);
			}
			// A zero baseline becomes 0.5, so the 0.01 floor below only affects values between 0
			// and 0.01.
			if (mBrightness <= 0)
				mBrightness = 0.5f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
			mOperationBg.setImageResource(R.drawable.video_brightness_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
			if (mHideContainer.getVisibility() == View.VISIBLE)
				mHideContainer.setVisibility(View.INVISIBLE);
		}
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);
		Globals.setPlayerLastBrightness(this,
				(int) (lpa.screenBrightness * 100));
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
		mOperationPercent.setLayoutParams(lp);
	}

	/**
	 * Dragging across the full screen width moves a tenth of the duration. Example: a 600000 ms
	 * video dragged half the width gives delta 30000. The target is only displayed here;
	 * endGesture performs the seek.
	 */
	final void onProgressSlide(float percent) {
		int position = PlayerGetCurrentPosition();
		int duration = PlayerGetDuration();
		int delta = (int) (duration * percent / 10);

		mTargetDuration = position + delta;
		if (mTargetDuration > duration)
			mTargetDuration = duration;
		else if (mTargetDuration < 0)
			mTargetDuration = 0;

		if (mPlayerProgressContainer != null) {
			mPlayerProgressContainer.setVisibility(View.VISIBLE);
			if (mPlayerProgressInfo != null)
				mPlayerProgressInfo.setText(formatTime(mTargetDuration / 1000));
		}
	}

	/**
	 * Restores the stored volume when it lies in 0..max. Otherwise it reapplies the current stream
	 * volume.
	 */
	void ResetVolume() {
		int saveVal = Globals.getPlayerLastVolume(this);
		if ((saveVal < 0) || (saveVal > mMaxVolume)) {
			if (mAudioManager != null) {
				saveVal = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (saveVal < 0)
					saveVal = 0;
			}
		}
		if (mAudioManager != null)
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, saveVal, 0);
	}

	/**
	 * Brightness is stored as a percentage. The 0.009 floor accepts 1..100 and rejects 0 and the
	 * unset value.
	 */
	void ResetBrightness() {
		float brightness = Globals.getPlayerLastBrightness(this) / 100.0f;
		if (brightness >= 0.009 && brightness <= 1.0) {
			WindowManager.LayoutParams lpa = getWindow().getAttributes();
			lpa.screenBrightness = brightness;
			getWindow().setAttributes(lpa);
		}
	}

	/**
	 * Restarts the 3-second countdown that hides the control panel, replacing any countdown
	 * already pending.
	 */
	void RefreshToolPanel() {
		if (mHandlerCallback != null) {
			mHandlerCallback.removeMessages(PLAYER_NOTIFY_HIDE_TOOL_PANEL);
			mHandlerCallback.sendEmptyMessageDelayed(
					PLAYER_NOTIFY_HIDE_TOOL_PANEL, 3000);
		}
	}

	/**
	 * Showing starts polling after 500 ms and resets the counter to 0. Hiding stops the polls
	 * through the removeMessages call above.
	 */
	void showLoadingInfo(boolean bShow) {
		mHandlerCallback.removeMessages(PLAYER_NOTIFY_UPDATA_LOADING_INFO);
		if (bShow) {
			mHandlerCallback.sendEmptyMessageDelayed(
					PLAYER_NOTIFY_UPDATA_LOADING_INFO, 500);
			if (mPlayerLoading != null) {
				mLoadingProgress = 0;
				if (mPlayerLoading.getVisibility() == View.INVISIBLE) {
					mPlayerLoading.setVisibility(View.VISIBLE);
					SetLoadingInfo(0);
				}
			}
		} else {
			mLoadingProgress = 0;
			if (mPlayerLoading != null
					&& mPlayerLoading.getVisibility() == View.VISIBLE) {
				mPlayerLoading.setVisibility(View.INVISIBLE);
			}
		}
	}

	void UpdateLoadingInfo() {
		mHandlerCallback.removeMessages(PLAYER_NOTIFY_UPDATA_LOADING_INFO);
		int loadProgress = PlayerGetLoadProgress();
		int nextTime = 50;
		// While both values are below 70, the counter rises by 1 per poll. Once native progress
		// reaches 70, its value is shown. If the counter reaches 70 first, it holds there until
		// native progress catches up.
		if (!((loadProgress < 70) && (mLoadingProgress < 70))) {
			if (loadProgress >= 70)
				mLoadingProgress = loadProgress;
		} else {
			mLoadingProgress++;
			// With no native progress yet, polling slows from 50 ms to 500, 800 and 1000 ms after
			// the counter passes 40, 50 and 60.
			if (loadProgress == 0) {
				if (mLoadingProgress > 60)
					nextTime = 1000;
				else if (mLoadingProgress > 50)
					nextTime = 800;
				else if (mLoadingProgress > 40)
					nextTime = 500;
			}
		}
		// Reschedules itself until the activity is exiting.
		if (!mExit)
			mHandlerCallback.sendEmptyMessageDelayed(
					PLAYER_NOTIFY_UPDATA_LOADING_INFO, nextTime);
		SetLoadingInfo(mLoadingProgress);
	}

	void SetLoadingInfo(int progress) {
		if ((mPlayerLoading != null)
				&& (mPlayerLoading.getVisibility() == View.VISIBLE)
				&& (mPlayerLoadingInfo != null)) {
			String info = String.format("正在加载%d%%", progress);
			// Pads with spaces so the text keeps the same width for one- and two-digit values.
			if (progress < 10)
				info += "  ";
			else if (progress < 100)
				info += " ";
			mPlayerLoadingInfo.setText(info);
		}
	}

	void checkWifiStatus() {
		// On mobile data without Wi-Fi the confirmation dialog is shown; with no network at all
		// the player exits. On Wi-Fi nothing happens.
		if (mNetworkPlay) {
			if (!Globals.isOnWifiNetwork(this)
					&& Globals.isOnMobileNetwork(this)) {
				Log.v("Test", "wifi not connected mobile network connected");
				showWifiDialog();
			} else if (!Globals.isOnWifiNetwork(this)
					&& !Globals.isOnMobileNetwork(this)) {
				Log.v("Test", "wifi not connected mobile network not connected");
				PlayerExit();
			}
		}
	}

	void showWifiDialog() {
		// The flag keeps repeated connectivity broadcasts from stacking dialogs;
		// WifiDialogListener clears it.
		if (!mShowingWifiDlg) {
			mShowingWifiDlg = true;
			DialogHelper.showNetworkDialog(this, new WifiDialogListener(this));
		}
	}

	private void showUpdate() {
		long curTime = System.currentTimeMillis();
		if ((mLastUpdateRequest != 0)
				&& (curTime <= mLastUpdateRequest + 20 * 60 * 1000)) {
			return;
		}
		mLastUpdateRequest = curTime;
		mUpdateUtil = getUpdateUtil();
		// A check is skipped while an update download is already running.
		if (!mUpdateUtil.isDownloading()) {
			mUpdateUtil.startCheck(mGlobalManager, false, 0);
		}
	}

	public UpdateManager getUpdateUtil() {
		if (mUpdateUtil == null) {
			mUpdateUtil = new UpdateManager(this);
		}
		return mUpdateUtil;
	}

	@Override
	public Object actionPerformed(int action, Object... args) {
		return handleMiscAction(action, args);
	}

	private Object handleMiscAction(int action, Object... args) {
		switch (action) {
		// Expects args to hold a TransferItem, a Boolean and an Integer. Returns true when the
		// update is not allowed, and null in every other case.
		case 203161601: {
			TransferItem checkRet = (TransferItem) args[0];
			if (!UpdateManager.isUpdateAllowed(this, checkRet)) {
				return true;
			}
			boolean intentional = (Boolean) args[1];
			int appType = (Integer) args[2];
			if (appType == 0) {
				mUpdateUtil.handleUpdateInfo(this, checkRet, intentional, false);
			}
			break;
		}
		}
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig); 
		Log.v("test", "onConfigurationChanged");
	}

}
