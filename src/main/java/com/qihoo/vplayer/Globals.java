/*
 * Static helpers for a local video player. A lazily opened shared SQLite connection holds a
 * playlist table of known video files and a playpos table of resume positions. The in-memory list
 * mDataFilelist mirrors the playlist rows, and its accesses synchronize on the list itself.
 * getFilelist reloads that list from the table, while insert, delete(Context, FileInfo), update
 * and deleteAll change the table first and touch the list only when the database change succeeded.
 * GetFromMidiaStroe feeds MediaStore videos through insert, and deleteNotExist prunes entries
 * whose files are gone; the remaining members wrap preference keys, network checks, media-scan
 * broadcasts, player launch and the thumbnail folder.
 */
package com.qihoo.vplayer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.update.StorageVolumes;
import com.qihoo.yunpan.core.update.StorageVolume;
import com.qihoo.yunpanplayer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class Globals
{
	public static final String LOGTAG = "AllPlayer";
	public static final String TABLENAME = "playlist";
	public static final String TABLENAME_PLAYPOS = "playpos";
	public static final String FIELD_ID = "id";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_PATH = "path";
	public static final String FIELD_SIZE = "size";
	public static final String FIELD_MODIFYTIME = "modifytime";
	public static final String FIELD_PLAYTIME = "playtime";
	public static final String FIELD_VIDEOX = "videox";
	public static final String FIELD_VIDEOY = "videoy";

	/**
	 * One connection shared by every static method here; closeDbConn closes it and resets it to
	 * null so the next getDbConn opens a fresh one.
	 */
	public static SQLiteDatabase dbConn = null;
	/**
	 * Only gates ShowLog; other methods print with System.out or Log regardless of this flag.
	 */
	public static boolean DEBUG = true;

	public static final String PARAM_PHONE_TRAFFIC_WARNING = "param_phone_traffic_warning";

	public static final String LAST_UPDATE_SHOW_VERSION = "last_update_show_version";
	public static final String LAST_UPDATE_SHOW_TIME = "last_update_show_time";

	public static final String LAST_LOCAL_VIDEO_SORT_TYPE = "last_local_video_sort_type";

	public static final String PLAYER_VOLUME_LAST_SET = "player_volume_last_set";
	public static final String PLAYER_BRIGHTNESS_LAST_SET = "player_brightness_last_set";

	/**
	 * Opens the writable database through MySqliteOpenHelper on first use and caches it. Later
	 * calls ignore c and return the cached connection until closeDbConn is called.
	 */
	public static SQLiteDatabase getDbConn(Context c)
	{
		if (dbConn == null)
		{
			dbConn = new MySqliteOpenHelper(c).getWritableDatabase();
		}
		return dbConn;
	}

	public static void closeDbConn()
	{
		if (dbConn != null)
		{
			dbConn.close();
			dbConn = null;
		}
	}

	public static void ShowLog(String Text)
	{
		if (DEBUG)
		{
			Log.i(LOGTAG, Text);
		}
	}

	/**
	 * Scans /proc/cpuinfo for lines starting with Hardware, Revision and Serial, keeps the text
	 * after the first colon with every space removed, and joins the three with dashes. A later
	 * matching line overwrites an earlier one. Absent fields stay empty, so a file with none of
	 * them gives "--". For example, "Hardware : Foo Bar" contributes "FooBar". Any IOException
	 * yields "".
	 */
	public static String getHardwareInfo()
	{
		String line = "";
		String hardware = "";
		String revision = "";
		String serial = "";
		FileReader fr;
		try
		{
			fr = new FileReader("/proc/cpuinfo");

			BufferedReader br = new BufferedReader(fr);
			line = "";
			while ((line = br.readLine()) != null)
			{
				line = line.replace("\n", "");
				if (line.startsWith("Hardware"))
				{
					hardware = line.split(":")[1];
					hardware = hardware.replace(" ", "");
					continue;
				} else if (line.startsWith("Revision"))
				{
					revision = line.split(":")[1];
					revision = revision.replace(" ", "");
					continue;
				} else if (line.startsWith("Serial"))
				{
					serial = line.split(":")[1];
					serial = serial.replace(" ", "");
					continue;
				}
			}
			br.close();
			fr.close();
		} catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}

		return String.format("%s-%s-%s", hardware, revision, serial);
	}

	/**
	 * Returns the absolute path of the platform's primary external storage directory and echoes it
	 * to standard output.
	 */
	public static String getSdcardPath()
	{
		String sdcardPath = null;

		File mysdcard = Environment.getExternalStorageDirectory();
		sdcardPath = mysdcard.getAbsolutePath();

		System.out.println("sdcardPath:" + sdcardPath);
		return sdcardPath;
	}

	/**
	 * Cached copy of the playlist rows, filled by getFilelist and kept in step by insert, delete,
	 * update and deleteAll; lock on this object before reading or changing it.
	 */
	public static ArrayList<FileInfo> mDataFilelist = new ArrayList<FileInfo>();

	/**
	 * Clears the cache, then rebuilds it row by row from the playlist table, calling ReadVideoInfo
	 * on each entry before adding it. The clear and each add take the lock separately, so another
	 * thread can see a partly rebuilt list. The shared list itself is returned, not a copy, so
	 * callers that iterate it should hold its lock or use GetVideoList.
	 */
	public static ArrayList<FileInfo> getFilelist(Context c)
	{
		synchronized (mDataFilelist)
		{
			mDataFilelist.clear();
		}

		SQLiteDatabase db = getDbConn(c);
		String sql = "SELECT " + FIELD_ID + ", " + FIELD_NAME + ", " + FIELD_PATH + ", " + FIELD_SIZE + ", "
				+ FIELD_MODIFYTIME + "  FROM " + TABLENAME;
		Cursor cur = db.rawQuery(sql, null);

		cur.moveToFirst();
		while (!cur.isAfterLast())
		{
			// Column indices follow the SELECT order above: id, name, path, size, modifytime.
			int id = cur.getInt(0);
			String name = cur.getString(1);
			String path = cur.getString(2);
			long size = cur.getLong(3);
			long date = cur.getLong(4);

			cur.moveToNext();

			FileInfo f = new FileInfo(id, name, path, size, date);
			f.ReadVideoInfo();
			synchronized (mDataFilelist)
			{
				mDataFilelist.add(f);
			}
		}
		cur.close();

		return mDataFilelist;
	}

	public static HashSet<String> fileFilter = null;

	/**
	 * Lazily builds the set of lowercase video extensions on first call. Lookups are
	 * case-sensitive, so "MP4" is not a member while "mp4" is.
	 */
	public static HashSet<String> getFileFilter()
	{
		if (fileFilter == null)
		{
			fileFilter = new HashSet<String>();
			String[] ranges = { "mp4", "wmv", "mpeg", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "asf", "rmvb", "mkv",
					"avi", "flv", "mpg" };
			for (int i = 0; i < ranges.length; i++)
			{
				fileFilter.add(ranges[i]);
			}
		}
		return fileFilter;
	}

	/**
	 * Returns the text after the last dot, e.g. "clip.mp4" gives "mp4". With no dot, or a dot as
	 * the last character ("clip."), the input is returned unchanged, as is null or "". Only the
	 * last dot counts, so "a.b/c" gives "b/c".
	 */
	public static String getExtensionName(String filename)
	{
		if ((filename != null) && (filename.length() > 0))
		{
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1)))
			{
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * Returns the part after the last slash, e.g. "/sdcard/a.mp4" gives "a.mp4". A string with no
	 * slash or ending in a slash is returned unchanged, as are null and "".
	 */
	public static String getFileName(String filename)
	{
		if ((filename != null) && (filename.length() > 0))
		{
			int pos = filename.lastIndexOf('/');
			if ((pos > -1) && (pos < (filename.length() - 1)))
			{
				return filename.substring(pos + 1);
			}
		}
		return filename;
	}

	/**
	 * Logs and runs one statement. Any exception is swallowed and reported only as a false result.
	 */
	public static boolean execSql(String sql, Context c)
	{
		boolean bSuccess = false;
		try
		{
			SQLiteDatabase db = getDbConn(c);
			ShowLog(sql);
			db.execSQL(sql);
			bSuccess = true;
		} catch (Exception e)
		{
		}
		return bSuccess;
	}

	/**
	 * Returns the first column of the first row as an int, or -1 when the query returns no rows.
	 * The loop breaks after one read, so it acts as a single if.
	 */
	public static int execSqlRetInt(String sql, Context c)
	{
		SQLiteDatabase db = getDbConn(c);
		ShowLog(sql);
		Cursor cur = db.rawQuery(sql, null);
		int value = -1;

		cur.moveToFirst();
		while (!cur.isAfterLast())
		{
			value = cur.getInt(0);
			break;
		}
		cur.close();
		return value;
	}

	/**
	 * Missing keys read as "".
	 */
	public static String getSettingKeyString(String key, Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		return mSharedPrefs.getString(key, "");
	}

	public static void setSettingKeyString(String key, String value, Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
		mPrefsEditor.putString(key, value);
		// commit writes to disk synchronously before returning.
		mPrefsEditor.commit();
	}

	/**
	 * Stored under the key "updatetime"; reads 0 when never set.
	 */
	public static long getSettingUpdateTime(Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		return mSharedPrefs.getLong("updatetime", 0);
	}

	public static void setSettingUpdateTime(Context c, long value)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
		mPrefsEditor.putLong("updatetime", value);
		mPrefsEditor.commit();
	}

	/**
	 * True when any playlist row has this path. Because the path column is declared COLLATE
	 * NOCASE, the match ignores letter case.
	 */
	public static boolean isCacheVideo(Context c, String videoPath)
	{
		boolean bCount = false;
		String where[] = { videoPath };
		SQLiteDatabase db = getDbConn(c);
		Cursor cur = db.query(TABLENAME, null, FIELD_PATH + "=?", where, null, null, null);
		if (cur != null)
		{
			bCount = (cur.getCount() > 0);
			cur.close();
		}
		return bCount;
	}

	/**
	 * Refuses duplicates by returning -1 when the path is already stored. Otherwise it inserts the
	 * row; SQLiteDatabase.insert returns -1 on failure, and the row id is cast to int. On success
	 * the new id is written back into f, its video info is read, and it is appended to the cache.
	 * The returned id is the new row id.
	 */
	public static int insert(Context c, FileInfo f)
	{
		if (isCacheVideo(c, f.filePath))
			return -1;
		SQLiteDatabase db = getDbConn(c);
		int id = (int) db.insert(TABLENAME, null, createValues(f));
		if (id >= 0)
		{
			f.Id = id;
			f.ReadVideoInfo();
			synchronized (mDataFilelist)
			{
				mDataFilelist.add(f);
			}
		}
		return id;
	}

	/**
	 * Removes only the database row with this id; mDataFilelist is left as is until the next
	 * getFilelist.
	 */
	public static void delete(Context c, long id)
	{
		SQLiteDatabase db = getDbConn(c);
		String[] args = { Long.toString(id) };

		db.delete(TABLENAME, FIELD_ID + "=?", args);
	}

	/**
	 * Deletes every row with this path. When at least one row went, it also drops the first cached
	 * entry whose path matches ignoring case. The break is required because removing during the
	 * for-each loop would otherwise throw ConcurrentModificationException on the next iteration.
	 */
	public static void delete(Context c, FileInfo f)
	{
		SQLiteDatabase db = getDbConn(c);
		String[] args = { f.filePath };

		int nCount = db.delete(TABLENAME, FIELD_PATH + "=?", args);
		if (nCount > 0)
		{
			synchronized (mDataFilelist)
			{
				for (FileInfo tmp : mDataFilelist)
				{
					if (tmp.filePath.compareToIgnoreCase(f.filePath) == 0)
					{
						mDataFilelist.remove(tmp);
						break;
					}
				}
			}
		}
	}

	/**
	 * Finds the row by oldfile.Id and overwrites its name, path, size and modifytime with
	 * newfile's values. newfile.Id is not set here. In the cache, oldfile is located through
	 * indexOf, which relies on FileInfo.equals, and is replaced by newfile.
	 */
	public static int update(Context c, FileInfo oldfile, FileInfo newfile)
	{
		SQLiteDatabase db = getDbConn(c);
		String idStr = Integer.toString(oldfile.Id);
		String where = FIELD_ID + "=?";
		String[] whereArgs = { idStr };

		int count = db.update(TABLENAME, createValues(newfile), where, whereArgs);
		if (count > 0)
		{
			synchronized (mDataFilelist)
			{
				int index = mDataFilelist.indexOf(oldfile);
				if (index != -1)
				{
					mDataFilelist.set(index, newfile);
				}
			}
		}
		return count;
	}

	/**
	 * Clears the cache only when the DELETE statement succeeded.
	 */
	public static void deleteAll(Context c)
	{
		String sql = "delete from " + TABLENAME;

		if (execSql(sql, c))
		{
			synchronized (mDataFilelist)
			{
				mDataFilelist.clear();
			}
		}
	}

	/**
	 * Uses the full row from playpos, whose columns are id, path and playtime in creation order,
	 * so index 2 is playtime. Returns 0 when the path has no saved position.
	 */
	public static long GetPlayedTime(Context c, String fileUrl)
	{
		long nSize = 0;

		String selection = FIELD_PATH + "=?";
		String[] selectionArgs = { fileUrl };
		SQLiteDatabase db = getDbConn(c);

		Cursor cu = db.query(TABLENAME_PLAYPOS, null, selection, selectionArgs, null, null, null);
		if (cu != null)
		{
			cu.moveToFirst();
			if (!cu.isAfterLast())
			{
				nSize = (cu.getLong(2));
				cu.moveToNext();
			} else
			{
				nSize = 0;
			}
			cu.close();
		}
		return nSize;
	}

	/**
	 * When a row for the path exists, it updates playtime, including setting it to 0. Otherwise it
	 * inserts a new row only when the position is above zero, so a zero position never creates a
	 * row.
	 */
	public static void SavePlayedTime(Context c, String fileUrl, long nCurPos)
	{
		boolean bExist = false;

		String selection = FIELD_PATH + "=?";
		String[] selectionArgs = { fileUrl };
		SQLiteDatabase db = getDbConn(c);

		Cursor cu = db.query(TABLENAME_PLAYPOS, null, selection, selectionArgs, null, null, null);
		if (cu != null)
		{
			bExist = (cu.getCount() > 0);
			cu.close();
		}

		int nNum = 0;
		if (bExist)
		{
			ContentValues args = new ContentValues();
			args.put(FIELD_PLAYTIME, nCurPos);
			nNum = db.update(TABLENAME_PLAYPOS, args, selection, selectionArgs);
			if (nNum > 1)
				System.out.println("SavePlayedTime update:" + fileUrl);
		} else
		{
			if (nCurPos > 0)
			{
				ContentValues args = new ContentValues();
				args.put(FIELD_PATH, fileUrl);
				args.put(FIELD_PLAYTIME, nCurPos);

				nNum = (int) db.insert(TABLENAME_PLAYPOS, null, args);
				if (nNum >= 0)
					System.out.println("SavePlayedTime insert:" + fileUrl);
			}
		}
	}

	/**
	 * Omits id so the table's autoincrement assigns it; videox and videoy are never written here.
	 */
	private static ContentValues createValues(FileInfo f)
	{
		ContentValues values = new ContentValues();

		values.put(FIELD_NAME, f.fileName);
		values.put(FIELD_PATH, f.filePath);
		values.put(FIELD_SIZE, f.fileSize);
		values.put(FIELD_MODIFYTIME, f.ModifiedDate);

		return values;
	}

	/**
	 * Queries the external video MediaStore and, for each row whose DATA path exists on disk,
	 * inserts a FileInfo with id 0 and the file's own name, length and last-modified time. Because
	 * insert skips paths already stored, repeated scans add no duplicates.
	 */
	public static void GetFromMidiaStroe(Context c)
	{
		System.out.println("GetFromMidiaStroe begin");

		String[] proj = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE };
		Cursor cursor = c.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					// getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is
					// not in the result.
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

					File file = new File(path);
					if (file.exists())
					{
						String name = file.getName();
						String fullpath = file.getAbsolutePath();
						long Size = file.length();
						long Date = file.lastModified();

						insert(c, new FileInfo(0, name, fullpath, Size, Date));
					}
				} while (cursor.moveToNext());
			}
			cursor.close();

			System.out.println("GetFromMidiaStroe end");
		}
	}

	public static int GetVideoCount()
	{
		synchronized (mDataFilelist)
		{
			return mDataFilelist.size();
		}
	}

	/**
	 * Returns null for an index outside the cached list rather than throwing.
	 */
	public static FileInfo GetVideoInfo(int index)
	{
		FileInfo retFile = null;

		synchronized (mDataFilelist)
		{
			if (index >= 0 && index < mDataFilelist.size())
			{
				retFile = mDataFilelist.get(index);
			}
		}
		return retFile;
	}

	/**
	 * A copy taken under the lock, so callers can iterate it without holding the lock.
	 */
	public static ArrayList<FileInfo> GetVideoList()
	{
		synchronized (mDataFilelist)
		{
			return new ArrayList<FileInfo>(mDataFilelist);
		}
	}

	/**
	 * Sorts the shared cache in place while holding its lock, using the comparator sortHelper
	 * provides.
	 */
	public static void sortCurrentList(FileSortHelper sortHelper)
	{
		synchronized (mDataFilelist)
		{
			Collections.sort(mDataFilelist, sortHelper.getComparator());
		}
	}

	public static final String LOG_TAG = "Globals";

	/**
	 * Snapshots the cache under the lock, then checks the file system outside it so disk access
	 * does not block other users of the list. Each missing file goes through delete(Context,
	 * FileInfo), which takes the lock itself.
	 */
	public static void deleteNotExist(Context c)
	{
		ArrayList<FileInfo> cloneList = null;
		synchronized (mDataFilelist)
		{
			cloneList = (ArrayList<FileInfo>) mDataFilelist.clone();
		}

		if (cloneList != null)
		{
			for (FileInfo f : cloneList)
			{
				File file = new File(f.filePath);
				if (!file.exists())
				{
					Globals.delete(c, f);
				}
			}
		}
	}

	/**
	 * Uses the file path as both data and name, so the local-file existence check below applies,
	 * and marks the launch as coming from this player.
	 */
	public static void startPlayer(Context c, FileInfo f)
	{
		startPlayer(c, f.filePath, f.filePath, true);
	}

	public static void startPlayer(Context c, String filePath, String fileUrlName, boolean bFromSelfPlayer)
	{
		System.out.println("startPlayer context:" + c);

		boolean bFile = ((filePath.compareToIgnoreCase(fileUrlName) == 0) && (filePath.indexOf(":") == -1));

		if (bFile)
		{
			// verify local file exist.
			File pFile = new File(Uri.parse(fileUrlName).toString());
			if (!pFile.exists())
			{
				Toast.makeText(c, c.getString(R.string.no_video_file), Toast.LENGTH_LONG).show();
				return;
			}
		}

		Intent intent = new Intent();
		intent.setDataAndType(Uri.parse(filePath), "video/*"); // 设置显示的类型
		intent.putExtra("video_path", fileUrlName);
		intent.setClass(c, PlayerActivity.class); // 限定于弹出的类名
		if (bFromSelfPlayer)
			intent.putExtra("from", "self");
		c.startActivity(intent);
	}

	public static void setPlayerLastVolume(Context c, int volumeLastSet)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
		mPrefsEditor.putInt(PLAYER_VOLUME_LAST_SET, volumeLastSet);
		mPrefsEditor.commit();
	}

	/**
	 * -1 means no volume has been saved yet.
	 */
	public static int getPlayerLastVolume(Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		return mSharedPrefs.getInt(PLAYER_VOLUME_LAST_SET, -1);
	}

	public static void setPlayerLastBrightness(Context c, int brightness)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
		mPrefsEditor.putInt(PLAYER_BRIGHTNESS_LAST_SET, brightness);
		mPrefsEditor.commit();
	}

	public static int getPlayerLastBrightness(Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Reads 0 when no brightness has been saved.
		return mSharedPrefs.getInt(PLAYER_BRIGHTNESS_LAST_SET, 0);
	}

	/**
	 * False when the connectivity service or Wi-Fi network info is unavailable.
	 */
	public static boolean isOnWifiNetwork(Context c)
	{
		ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null)
		{
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null)
			{
				return info.isConnected();
			}
		}
		return false;
	}

	/**
	 * Same rules as isOnWifiNetwork, applied to the mobile network type.
	 */
	public static boolean isOnMobileNetwork(Context c)
	{
		ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null)
		{
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null)
			{
				return info.isConnected();
			}
		}
		return false;
	}

	public static void setUpdateShowVersion(Context c, int value)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
		mPrefsEditor.putInt(LAST_UPDATE_SHOW_VERSION, value);
		mPrefsEditor.commit();
	}

	public static int getUpdateShowVersion(Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Reads 0 when never set.
		return mSharedPrefs.getInt(LAST_UPDATE_SHOW_VERSION, 0);
	}

	public static void setUpdateShowTime(Context c, long value)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
		mPrefsEditor.putLong(LAST_UPDATE_SHOW_TIME, value);
		mPrefsEditor.commit();
	}

	public static long getUpdateShowTime(Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Reads 0 when never set.
		return mSharedPrefs.getLong(LAST_UPDATE_SHOW_TIME, 0);
	}

	/**
	 * Does nothing for null. For a directory, it sends ACTION_MEDIA_MOUNTED to the media
	 * provider's scanner receiver for the whole external storage root rather than that directory.
	 * Any other path, including one that does not exist, gets a single-file scan request.
	 */
	public static void notifyFileSystemChanged(Context c, String file)
	{
		Intent intent;
		if (file != null)
		{

			File f = new File(file);
			if (f.isDirectory())
			{
				intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
				intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
				intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
				Log.v(LOG_TAG, "directory changed, send broadcast:" + intent.toString());
			} else
			{
				intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(file)));
				Log.v(LOG_TAG, "file changed, send broadcast:" + intent.toString());
			}
			c.sendBroadcast(intent);
		}
	}

	/**
	 * Re-reads video info for the first cached entry whose path matches ignoring case and returns
	 * ReadVideoInfo's result, or false when no entry matches. The read runs while holding the list
	 * lock.
	 */
	public static boolean readVideoDuration(String videoPath)
	{
		synchronized (mDataFilelist)
		{
			for (FileInfo tmp : mDataFilelist)
			{
				if (tmp.filePath.compareToIgnoreCase(videoPath) == 0)
				{
					return tmp.ReadVideoInfo();
				}
			}
		}

		return false;
	}

	/**
	 * Returns the cached duration text of the first entry matching ignoring case, or "" when none
	 * matches.
	 */
	public static String getVideoDurationInfo(String videoPath)
	{
		synchronized (mDataFilelist)
		{
			for (FileInfo tmp : mDataFilelist)
			{
				if (tmp.filePath.compareToIgnoreCase(videoPath) == 0)
				{
					return tmp.videoDuration;
				}
			}
		}
		return "";
	}

	/**
	 * Returns the cached resolution text of the first entry matching ignoring case, or "" when
	 * none matches.
	 */
	public static String getVideoResolutionInfo(String videoPath)
	{
		synchronized (mDataFilelist)
		{
			for (FileInfo tmp : mDataFilelist)
			{
				if (tmp.filePath.compareToIgnoreCase(videoPath) == 0)
				{
					return tmp.videoResolutionInfo;
				}
			}
		}
		return "";
	}

	public static void setLocalVideoSortType(Context c, int value)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
		mPrefsEditor.putInt(LAST_LOCAL_VIDEO_SORT_TYPE, value);
		mPrefsEditor.commit();
	}

	public static int getLocalVideoSortType(Context c)
	{
		SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Reads 0 when no sort type has been saved.
		return mSharedPrefs.getInt(LAST_LOCAL_VIDEO_SORT_TYPE, 0);
	}

	private static File mThumbFoder = null;

	/**
	 * On first successful call, it picks APP_DIR/local_thumb, creating both folders as needed. If
	 * APP_DIR still does not exist, it falls back to yunpanplayer/local_thumb under the first
	 * storage volume's mount path. With no volumes, the field stays null and the next call tries
	 * again. The log line is written on every fallback, whether or not the fallback found a
	 * volume.
	 */
	public static File getThumbFolder()
	{
		if (mThumbFoder == null)
		{
			if (!AppConfig.APP_DIR.exists())
			{
				AppConfig.APP_DIR.mkdir();
			}

			if (AppConfig.APP_DIR.exists())
			{
				mThumbFoder = new File(AppConfig.APP_DIR, "local_thumb");
				if (!mThumbFoder.exists())
				{
					mThumbFoder.mkdir();
				}
			} else
			{
				ArrayList<StorageVolume> volumes = StorageVolumes.getVolumes();
				if (volumes.size() > 0)
				{
					String mntdir = volumes.get(0).mountPath;
					File appdir = new File(mntdir, "yunpanplayer");
					if (!appdir.exists())
					{
						appdir.mkdir();
					}
					mThumbFoder = new File(appdir, "local_thumb");
					if (!mThumbFoder.exists())
					{
						mThumbFoder.mkdir();
					}
				}
				Log.i("FileIconLoader", "can not create dir:" + AppConfig.APP_DIR.getAbsolutePath());
			}
		}

		return mThumbFoder;
	}
}
