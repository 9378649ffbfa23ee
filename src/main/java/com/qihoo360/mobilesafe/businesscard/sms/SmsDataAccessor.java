/*
 * Backs up and restores the device's SMS store through the platform content providers. For backup,
 * loadAllSms walks every message ordered by thread and date and hands each parsed record to a
 * caller-supplied receiver. For restore, initRecover snapshots existing messages, contacts and
 * optional columns. Each record then goes through insertSmsRecordSkipIfAlreadyExists, which drops
 * duplicates, buffers messages per source thread, resolves destination thread ids and queues
 * insert operations that are applied in batches. commitInsertion flushes what remains, and
 * refreshThreadDate can then insert and delete a placeholder row per thread to update thread
 * dates.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.session.recover.SmsRecoverSession;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.util.Patterns;
import com.qihoo360.mobilesafe.businesscard.util.Sms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All restore state lives in instance fields of the shared singleton, so initRecover must reset
 * them before every restore run and before any insert call.
 */
public class SmsDataAccessor {
	// define tag for debug
	private static final String TAG = "SmsDataAccessor";
	// export debug
	private static final boolean debugEnabled = DevEnv.bBackupDebug;
	// private instance
	private static SmsDataAccessor sInstance = null;

	/**
	 * Max records to insert into SMS database by batch. It is lowered when a
	 * batch fails as too large.
	 */
	public static int MAX_LINE_FOR_TRANSACTION = 180;

	/**
	 * specs for GID column
	 */
	public static final ColumnSpec CLM_GID = new ColumnSpec(
			new String[] { "gid", "group_id" });

	/**
	 * specs for HIDDEN
	 */
	public static final ColumnSpec CLM_HIDDEN = new ColumnSpec(
			new String[] { "hidden" });

	/**
	 * regex for recipient of MMS
	 */
	public static final Pattern NAME_ADDR_EMAIL_PATTERN = Pattern
			.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");

	/**
	 * for insert
	 */
	private int duplicatedCount = 0;

	/**
	 * for batch operation
	 */
	private ArrayList pendingOperations = null;

	/**
	 * Source thread id of the most recently buffered record; a record with a different positive
	 * thread id forces the buffer to be flushed first.
	 */
	private int lastThreadId = 0;
	/**
	 * Records from one source thread waiting to be written under a single resolved thread id by
	 * flushPendingInfos.
	 */
	private ArrayList pendingInfos;
	/**
	 * Distinct raw addresses of the buffered records; more than one entry means a multi-recipient
	 * thread, which is what enables group ids.
	 */
	private HashSet pendingAddresses;
	/**
	 * Address to thread id for records that arrive without a source thread; the first such record
	 * per address is inserted at once, later ones are queued.
	 */
	private HashMap threadIdByAddress;

	/**
	 * Destination thread ids touched by this restore, without duplicates when added from
	 * flushPendingInfos; exposed through getAllRecoverThreads.
	 */
	private ArrayList recoverThreadIds;
	/**
	 * Dedup keys of messages already on the device plus every record accepted during this restore,
	 * in the form short phone + date + short body.
	 */
	private LinkedHashSet existingSmsKeys;

	// recover support
	private boolean gidSupported;
	/**
	 * Last group id handed out; initRecover starts it at 1, createSmsDateSet may raise it to the
	 * largest stored gid, and nextGid pre-increments, so the first new gid is one above either.
	 */
	private long gidCounter;
	private boolean hiddenSupported;
	/**
	 * Group ids that already have one visible inserted row; any later row with the same gid is
	 * written with the hidden column set to 1.
	 */
	private ArrayList hiddenGids;
	/**
	 * Contact phone number string exactly as stored in contacts mapped to its raw contact id; null
	 * when the contacts query failed.
	 */
	private HashMap personIdMap;
	/**
	 * Volatile so a cancelRecover call from another thread is seen by the loop in
	 * flushPendingInfos.
	 */
	private volatile boolean cancelled;

	/**
	 * get instance
	 * 
	 * @return
	 */
	public static SmsDataAccessor getInstance() {
		if (null == sInstance) {
			// Build.VERSION.SDK holds the API level as a string; below level 5 the base class is
			// used, otherwise the Sdk5 subclass.
			int version = Integer.parseInt(Build.VERSION.SDK);
			if (version < 5) {
				sInstance = new SmsDataAccessor();
			} else {
				sInstance = new SmsDataAccessorSdk5();
			}
		}

		return sInstance;
	}

	/**
	 * get all threadId being recovered
	 * 
	 * @return
	 */
	public ArrayList getAllRecoverThreads() {
		// Returns the live list, not a copy; it is null until initRecover has run.
		return recoverThreadIds;
	}

	/**
	 * init recover
	 */
	public void initRecover(ContentResolver resolver) {
		lastThreadId = 0;
		gidCounter = 1L;
		// gidSupported must be known before createSmsDateSet runs, because that method reads it to
		// decide whether to fetch and raise gidCounter.
		gidSupported = resolveGidColumn(resolver, CLM_GID);
		hiddenSupported = resolveGidColumn(resolver, CLM_HIDDEN);
		if (hiddenSupported) {
			// hiddenGids is only created when the hidden column exists; buildInsertOperation
			// touches it only under the same check.
			hiddenGids = new ArrayList();
		}
		existingSmsKeys = createSmsDateSet(resolver);
		personIdMap = getPersonId(resolver);
		threadIdByAddress = new HashMap();
		recoverThreadIds = new ArrayList();
		pendingInfos = new ArrayList();
		pendingAddresses = new HashSet();
		cancelled = false;
		duplicatedCount = 0;
		// Creates the pending operation list on first use and empties it on later runs.
		clearPendingOperations();
	}

	public void cancelRecover() {
		// Only flushPendingInfos checks this flag, so records that bypass the buffer are still
		// written after cancelling.
		cancelled = true;
	}

	/**
	 * get a MD5 from date + address + body
	 * 
	 * @param date
	 * @param address
	 * @param body
	 * @return
	 */
	public String getSmsDataMD5(long date, String address, String body) {
		// Null parts become empty so the text never contains the word null; date 1000, address
		// "123", body "hi" give the text "1000123hi" before hashing.
		if (address == null) {
			address = "";
		}
		if (body == null) {
			body = "";
		}
		String text = date + address + body;
		return DataUtils.getMD5(text);
	}

	/**
	 * fill address of a smsInfo from thread ID
	 * 
	 * @param info
	 * @param resolver
	 * @return
	 */
	private static SmsInfo fillAddressFromThread(SmsInfo info,
			ContentResolver resolver) {
		// Only positive thread ids are looked up; otherwise the record is returned unchanged.
		if (null != info && info.mThreadId > 0) {
			// Find the ID of the recipient.
			long cid = 0;
			String idlist = null;
			Uri uri = Uri.withAppendedPath(Uri.parse("content://mms-sms/"),
					"conversations").buildUpon()
					.appendQueryParameter("simple", "true").build();
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, new String[] { "recipient_ids" },
						"_id=" + info.mThreadId, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					idlist = cursor.getString(0);
					// recipient_ids must be a single number here; a value holding more than one id
					// fails to parse, leaving cid at 0 and the address untouched.
					cid = Long.parseLong(idlist);
				}
			} catch (NumberFormatException nfe) {
				if (DevEnv.bBackupDebug) {
					Log.e(TAG, "Bad recipient ID = " + idlist);
				}
				cid = 0;
			} catch (Exception e) {
				if (DevEnv.bBackupDebug) {
					Log.e(TAG, "" + e);
				}
				cid = 0;
			} finally {
				DataUtils.closeCursor(cursor);
				cursor = null;
			}

			if (cid > 0) {
				// The canonical-address entry for the recipient id holds its address string, which
				// replaces mAddress only if a row comes back.
				uri = Uri.parse("content://mms-sms/").buildUpon()
						.appendPath("canonical-address")
						.appendPath(Long.toString(cid)).build();
				try {
					cursor = resolver.query(uri, new String[] { "address" },
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						info.mAddress = cursor.getString(0);
					}
				} catch (Exception e) {
					if (DevEnv.bBackupDebug) {
						Log.e(TAG, "" + e);
					}
				} finally {
					DataUtils.closeCursor(cursor);
				}
			}
		}

		return info;
	}

	/**
	 * extract address from a SmsInfo
	 * 
	 * @param src
	 * @return
	 */
	public static String extractAddrSpec(String src) {
		String addr = src;
		Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(addr);
		if (match.matches()) {
			addr = match.group(2);
		}
		return addr;
	}

	/**
	 * resolve the compatible column names for a column
	 * 
	 * @param resolver
	 * @return
	 */
	private static boolean resolveGidColumn(ContentResolver resolver,
			ColumnSpec clm) {
		Cursor cursor = null;
		try {
			// The always-false selection returns no rows, but the cursor still reports the table's
			// column names, which is all this probe needs.
			cursor = resolver.query(Sms.CONTENT_URI, null, "0=1", null, null);
			if (cursor != null) {
				String[] clms = cursor.getColumnNames();
				for (String c : clms) {
					for (String n : clm.names) {
						if (c.equals(n)) {
							// The first table column equal to any candidate name is stored on the
							// shared static ColumnSpec; on failure resolved keeps whatever value
							// it had.
							clm.resolved = n;
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + e);
			}
		} finally {
			DataUtils.closeCursor(cursor);
		}

		return false;
	}

	private long nextGid() {
		return ++gidCounter;
	}

	/**
	 * check whether thread given date is newest
	 * 
	 * @param resolver
	 * @param tid
	 * @param thread
	 * @return
	 */
	public static boolean checkAutoRefreshSupport(ContentResolver resolver,
			long tid, boolean thread) {
		Cursor cursor = null;
		// Long.MIN_VALUE marks that no message date was found.
		long day = Long.MIN_VALUE;
		long temp = Long.MIN_VALUE;
		final long MIN = Long.MIN_VALUE;

		// thread true reads the newest SMS date of the thread, false the newest MMS date.
		if (thread) {
			try {
				cursor = resolver.query(Sms.CONTENT_URI,
						new String[] { "date" }, "thread_id=?",
						new String[] { "" + tid }, "date desc");
				if (cursor != null && cursor.moveToNext()) {
					day = cursor.getLong(0);
				}
			} catch (Exception e) {
				if (DevEnv.bBackupDebug) {
					Log.e(TAG, "" + e);
				}
			} finally {
				DataUtils.closeCursor(cursor);
				cursor = null;
			}
		} else {
			Uri uri = Uri.parse("content://mms");
			String[] explanation = new String[] { "date" };
			try {
				cursor = resolver.query(uri, explanation, "thread_id=?",
						new String[] { "" + tid }, "date desc");
				if (cursor != null && cursor.moveToNext()) {
					day = cursor.getLong(0);
				}
			} catch (Exception e) {
				if (DevEnv.bBackupDebug) {
					Log.e(TAG, "" + e);
				}
			} finally {
				DataUtils.closeCursor(cursor);
				cursor = null;
			}
		}

		if (day == MIN) {
			// With no dated message to compare against, the thread is treated as not needing a
			// refresh.
			return true;
		}

		// check sms conversation table
		try {
			// The conversations view is tried first; if it yields a row, its date alone decides
			// the result and the threads table is not consulted.
			cursor = resolver.query(Uri
					.parse("content://mms-sms/conversations?simple=true"),
					new String[] { "date" }, "_id=?",
					new String[] { "" + tid }, null);
			if (cursor != null && cursor.moveToNext()) {
				if (thread) {
					temp = cursor.getLong(0);
					return day == temp;
				}
				// The conversation date is divided by 1000 before comparing with the MMS date, so
				// 5000123 becomes 5000.
				temp = cursor.getLong(0) / 1000L;
				return day == temp;
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + e);
			}
		} finally {
			DataUtils.closeCursor(cursor);
			cursor = null;
		}

		// check for sms threads table
		try {
			// Fallback: the projection string carries its own from and where clause, and the
			// trailing ;-- makes the rest of the statement built by the provider a comment, so the
			// date comes straight from the threads table.
			cursor = resolver.query(Uri.parse("content://sms/"),
					new String[] { "date" + " from threads where _id="
							+ tid + ";--" }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				if (thread) {
					temp = cursor.getLong(0);
					return (day == temp);
				}
				temp = cursor.getLong(0) / 1000L;
				return (day == temp);
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + e);
			}
		} finally {
			DataUtils.closeCursor(cursor);
		}

		return false;
	}

	/**
	 * refresh thread date in sms database
	 * 
	 * @param mms
	 * @param threads
	 * @param resolver
	 * @param callback
	 * @return
	 */
	public static boolean refreshThreadDate(boolean mms, ArrayList threads,
			ContentResolver resolver,
			SmsRecoverSession.RefreshThreadDateCallback callback) {
		// Nothing to refresh counts as success.
		if (null == threads || threads.size() == 0) {
			return true;
		}

		// short pause before checking the threads
		try {
			Thread.sleep(200);
		} catch (InterruptedException exp) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + exp);
			}
		}

		if (debugEnabled) {
			Log.i(TAG, "refreshThreadDate begin");
		}

		// Samples the first, last and middle thread; with 5 threads that is indices 0, 4 and 2. If
		// any already shows an up-to-date date, the provider is assumed to maintain dates itself
		// and nothing is written.
		if (checkAutoRefreshSupport(resolver, ((Long) threads.get(0)).longValue(), !mms)) {
			return true;
		}
		if (checkAutoRefreshSupport(resolver,
				((Long) threads.get(threads.size() - 1)).longValue(), !mms)) {
			return true;
		}
		if (checkAutoRefreshSupport(resolver,
				((Long) threads.get((threads.size()) / 2)).longValue(), !mms)) {
			return true;
		}

		// From here on, callback.over is called on every exit path via finally.
		callback.setCount(threads.size());
		try {
			ContentProviderOperation.Builder builder;
			ArrayList operations = new ArrayList();

			for (int i = 0; i < threads.size(); i++) {
				// The callback can stop the loop early; the method still returns true afterwards.
				if (!callback.refreshOneThread()) {
					break;
				}

				// insert
				long threadId = ((Long) threads.get(i)).longValue();
				// A placeholder row holding only thread_id and read=1 is inserted and then
				// deleted, which touches the thread.
				builder = ContentProviderOperation.newInsert(Sms.CONTENT_URI);
				builder.withValue("thread_id", threadId);
				builder.withValue("read", 1);
				operations.add(builder.build());

				// Batches run at i=0 and every ninth index after, plus the last; 12 threads give
				// batches {0}, {1..9} and {10, 11}.
				if (0 == i % 9 || i == threads.size() - 1) {
					ContentProviderResult[] results = resolver.applyBatch(
							"sms", operations);

					// delete
					if (null != results && results.length > 0) {
						// The insert operations are replaced by one delete per returned row uri,
						// so each batch removes its own placeholders.
						operations.clear();
						for (ContentProviderResult result : results) {
							if (null != result.uri) {
								builder = ContentProviderOperation
										.newDelete(result.uri);
								operations.add(builder.build());
							}
						}
					}

					// batch operation
					resolver.applyBatch("sms", operations);
					operations.clear();
				}
			}

			if (debugEnabled) {
				Log.i(TAG, "refreshThreadDate end");
			}
			return true;
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + e);
			}
		} finally {
			callback.over();
		}

		return false;
	}

	/**
	 * insert the given smsInfo in to database, skipping it if it already
	 * exists
	 * 
	 * @param context
	 * @param info
	 * @param skipUnsaved
	 * @return
	 */
	public boolean insertSmsRecordSkipIfAlreadyExists(Context context,
			SmsInfo info, boolean skipUnsaved) {
		boolean succ = false;
		// Requires initRecover to have run, since the key set, maps and pending list are used
		// without null checks.
		if (null == info || null == context.getContentResolver()) {
			return succ;
		}

		try {
			// Cap on buffered records for a single-recipient thread before a forced flush.
			final int SMS_MAX_COUNT_EACH_QUERY = 80;

			String address = TextUtils.isEmpty(info.mAddress) ? "" : info.mAddress;
			String body = TextUtils.isEmpty(info.mBody) ? "" : info.mBody;
			// The normalized address is used only for the dedup key; the stored row keeps
			// info.mAddress as given.
			address = DataUtils.getShortPhone(DataUtils.getCleanPhone(address));
			String smsKey = address + info.mDate
					+ DataUtils.getShortBody(body);

			// filter
			if (!TextUtils.isEmpty(address)) {
				if (!existingSmsKeys.contains(smsKey)) {
					// Adding the key means a repeat of the same message later in this restore is
					// also treated as a duplicate.
					existingSmsKeys.add(smsKey);

					long tid = info.mThreadId;
					String address2 = info.mAddress;

					// set person
					info.mPerson = -1;
					// The person id is found only by exact match of the raw address against
					// contact numbers; otherwise it stays -1.
					if (null != personIdMap && !TextUtils.isEmpty(address2)) {
						if (personIdMap.containsKey(address2)) {
							info.mPerson = (Integer) personIdMap.get(address2);
						}
					}

					if (tid > 0) {
						// Flushes when the source thread changes, or when a single-address buffer
						// already holds 80 records; 200 records of one such thread go out as 80,
						// 80 and then 40 at the next flush. Multi-address buffers are never split,
						// so their group ids are assigned together.
						if (tid != lastThreadId
								|| (1 == pendingAddresses.size() && pendingInfos.size() >= SMS_MAX_COUNT_EACH_QUERY)) {
							flushPendingInfos(context);
						}

						pendingInfos.add(info);
						pendingAddresses.add(info.mAddress);
						lastThreadId = info.mThreadId;
					} else if (!threadIdByAddress.containsKey(info.mAddress)) {
						// May throw IllegalArgumentException, which the catch below turns into a
						// false return.
						tid = getOrCreateThreadId(context, info.mAddress);
						info.mThreadId = (int) tid;
						threadIdByAddress.put(info.mAddress, tid);
						recoverThreadIds.add(tid);

						// insert
						context.getContentResolver().insert(Sms.CONTENT_URI,
								constructContentValue(context, info));
					} else {
						tid = ((Long) threadIdByAddress.get(info.mAddress))
								.longValue();
						info.mThreadId = (int) tid;
						pendingOperations.add(buildInsertOperation(context, info));

						// insert
						if (pendingOperations.size() >= MAX_LINE_FOR_TRANSACTION) {
							applyPendingOperations(context.getContentResolver());
							clearPendingOperations();
						}
					}
				} else {
					duplicatedCount++;
					if (DevEnv.bBackupDebug) {
						Log.d(TAG, "dup sms: " + duplicatedCount
								+ ".discard sms: " + info.toString());
					}
				}
			}

			// With skipUnsaved the buffer and all queued operations are written before returning.
			if (skipUnsaved) {
				commitInsertion(context);
			}
			return true;
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "insertSmsRecordSkipIfAlreadyExists()", e);
			}
			return false;
		}
	}

	/**
	 * remove all given
	 * 
	 * @param resolver
	 * @return
	 */
	public int removeAllSms(ContentResolver resolver) {
		int deleted = 0;
		try {
			// Deletes every SMS row; any exception is swallowed and reported as 0 deleted.
			deleted = resolver.delete(Sms.CONTENT_URI, null, null);
		} catch (Exception e) {
		}
		return deleted;
	}

	/**
	 * get mdn, date, body of all sms
	 * 
	 * @param resolver
	 * @return
	 */
	public LinkedHashSet createSmsDateSet(ContentResolver resolver) {
		if (null == resolver) {
			return null;
		}

		Cursor cursor = null;
		LinkedHashSet set = new LinkedHashSet();
		try {
			// Ordering by gid ascending puts the largest gid on the last row.
			if (gidSupported) {
				cursor = resolver.query(Sms.CONTENT_URI, new String[] {
						"date", "address", "body", CLM_GID.resolved },
						null, null, CLM_GID.resolved + " ASC");
			} else {
				cursor = resolver.query(Sms.CONTENT_URI, new String[] {
						"date", "address", "body" }, null, null, null);
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {
					Long date = cursor.getLong(0);
					String address = cursor.getString(1);
					if (TextUtils.isEmpty(address)) {
						address = "";
					}
					address = DataUtils.getShortPhone(DataUtils
							.getCleanPhone(address));
					String body = cursor.getString(2);
					if (TextUtils.isEmpty(body)) {
						body = "";
					}
					// Built exactly like the key in insertSmsRecordSkipIfAlreadyExists so restored
					// records can be matched against stored ones.
					String unicodeKey = address + date
							+ DataUtils.getShortBody(body);
					set.add(unicodeKey);
					if (gidSupported
							&& cursor.getPosition() == cursor.getCount() - 1) {
						gidCounter = cursor.getLong(3);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + e);
			}
		} finally {
			DataUtils.closeCursor(cursor);
		}

		return set;
	}

	/**
	 * load all sms info from database
	 * 
	 * @param receiver
	 * @param flag
	 * @param resolver
	 * @return
	 */
	public boolean loadAllSms(
			SmsDataAccessor.SmsLoadResultReceiver receiver, int flag,
			ContentResolver resolver) {
		if (null != resolver && null != receiver) {
			// Re-probes gid support, since injectSmsInfo reads the gid column only when this flag
			// is set.
			gidSupported = resolveGidColumn(resolver, CLM_GID);
			String[] projections = gidSupported ? getProjectionsIncludeGid()
					: getProjections();
			Cursor cursor = null;
			try {
				cursor = resolver.query(Sms.CONTENT_URI, projections,
						null, null, "thread_id ASC, date ASC");
				if (cursor != null) {
					receiver.setTotalCount(cursor.getCount());

					while (DataUtils.moveCursorNext(cursor)) {
						// A false answer from the receiver aborts loading and the method returns
						// false.
						if (!receiver.onSmsInfoCreated(injectSmsInfo(
								new SmsInfo(), cursor, resolver))) {
							return false;
						}
					}
					return true;
				}
			} catch (Exception e) {
				if (DevEnv.bBackupDebug) {
					Log.e(TAG, "" + e);
				}
			} finally {
				DataUtils.closeCursor(cursor);
			}
		}
		// Also reached on a null resolver or receiver, a null cursor, or any exception.
		return false;
	}

	/**
	 * return a ContentValue with all info set
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	protected ContentValues constructContentValue(Context context, SmsInfo info) {
		final ContentValues values = new ContentValues();
		values.put("thread_id", info.mThreadId);
		values.put("address", info.mAddress);
		values.put("person", info.mPerson);
		values.put("date", info.mDate);
		// Protocol is written only when positive; empty subject, body and service center are left
		// out rather than stored as empty strings.
		if (info.mProtocol > 0) {
			values.put("protocol", info.mProtocol);
		}
		values.put("read", info.mRead);
		values.put("status", info.mStatus);
		values.put("type", info.mType);
		values.put("locked", info.mLocked);
		if (!TextUtils.isEmpty(info.mSubject)) {
			values.put("subject", info.mSubject);
		}
		if (!TextUtils.isEmpty(info.mBody)) {
			values.put("body", info.mBody);
		}
		if (!TextUtils.isEmpty(info.mServiceCenter)) {
			values.put("service_center", info.mServiceCenter);
		}
		return values;
	}

	/**
	 * flush recovered sms in to local database
	 * 
	 * @param context
	 */
	private void flushPendingInfos(Context context)
			throws OperationApplicationException, RemoteException {
		// When nothing is buffered or the restore was cancelled, the buffer is left as is.
		if (0 == pendingAddresses.size() || cancelled) {
			return;
		}

		// One thread id is resolved for the whole address set, so a multi-recipient buffer maps to
		// one group conversation.
		final long tid = getOrCreateThreadId(context, pendingAddresses);
		if (!recoverThreadIds.contains(tid)) {
			recoverThreadIds.add(tid);
		}

		// sms group
		boolean group = gidSupported && pendingAddresses.size() > 1;
		boolean oldGid = false;
		HashMap gidToSmsGidMap = null;
		String bodyOfCurSmsGroup = "curBodyInGroup";
		long dateOfCurSmsGroup = 0;
		long curSmsGid = 0;

		// process pending infos
		if (group) {
			// The first record decides the mode: backups that carried gids have each old gid
			// remapped to a fresh one, preserving the original grouping; otherwise groups are
			// inferred below.
			oldGid = ((SmsInfo) pendingInfos.get(0)).mGid > 0;
			gidToSmsGidMap = new HashMap();
		}

		for (int i = 0; i < pendingInfos.size() && !cancelled; i++) {
			SmsInfo info = (SmsInfo) pendingInfos.get(i);
			info.mThreadId = (int) tid;
			if (group) {
				if (oldGid) {
					// Each distinct old gid gets exactly one new gid from nextGid, so records that
					// shared a gid still share one.
					if (!gidToSmsGidMap.containsKey(info.mGid)) {
						curSmsGid = nextGid();
						gidToSmsGidMap.put(info.mGid, curSmsGid);
					}
					info.mGid = (Long) gidToSmsGidMap.get(info.mGid);
				} else {
					// start a new group when body changes or dates are more than 30s apart
					if ((null != bodyOfCurSmsGroup && !bodyOfCurSmsGroup
							.equals(info.mBody))
							|| (null == bodyOfCurSmsGroup && bodyOfCurSmsGroup != info.mBody)
							|| Math.abs(dateOfCurSmsGroup - info.mDate) > 30000L) {
						// The sentinel starting body and date 0 make the first record start a new
						// group. Bodies "a" at 0, "a" at 10000 and "a" at 50000 get gids g, g and
						// g+1.
						curSmsGid = nextGid();
					}
					bodyOfCurSmsGroup = info.mBody;
					dateOfCurSmsGroup = info.mDate;
					info.mGid = curSmsGid;
				}
			}

			// The first record is written immediately in its own batch; the rest are queued.
			if (0 == i) {
				ArrayList first = new ArrayList();
				first.add(buildInsertOperation(context, info));
				context.getContentResolver().applyBatch("sms", first);
			} else {
				pendingOperations.add(buildInsertOperation(context, info));
				if (pendingOperations.size() >= MAX_LINE_FOR_TRANSACTION) {
					ContentResolver resolver = context.getContentResolver();
					applyPendingOperations(resolver);
					clearPendingOperations();
				}
			}
		}

		// Cleared after the loop even when cancellation stopped it early, so unprocessed records
		// are dropped.
		pendingInfos.clear();
		pendingAddresses.clear();
	}

	/**
	 * get thread ID
	 * 
	 * @param context
	 * @param address
	 * @return
	 */
	public static long getOrCreateThreadId(Context context, String address) {
		Set recipients = new HashSet();
		recipients.add(address);
		return getOrCreateThreadId(context, recipients);
	}

	public static long getOrCreateThreadId(Context context, Set recipients) {
		// The threadID provider returns the id of the thread for this recipient set, creating it
		// if needed.
		Uri.Builder uriBuilder = Uri.parse("content://mms-sms/threadID")
				.buildUpon();
		Iterator iter = recipients.iterator();

		while (iter.hasNext()) {
			String recipient = (String) iter.next();
			// Email recipients are reduced to the bare address before being passed as a recipient
			// parameter.
			if (isEmailAddress(recipient)) {
				recipient = extractAddrSpec(recipient);
			}
			uriBuilder.appendQueryParameter("recipient", recipient);
		}

		Uri uri = uriBuilder.build();
		String[] projection = new String[] { "_id" };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getLong(0);
				}

				Log.e(TAG, "getOrCreateThreadId returned no rows!");
			} finally {
				cursor.close();
			}
		}
		Log.e(TAG, "getOrCreateThreadId failed with uri " + uri.toString());
		// Reached when the query returns no cursor or no row.
		throw new IllegalArgumentException("Unable to find or allocate "
				+ "a thread ID.");
	}

	/**
	 * whether address is Email address
	 * 
	 * @param address
	 * @return
	 */
	public static boolean isEmailAddress(String address) {
		if (TextUtils.isEmpty(address)) {
			return false;
		}

		// A "Name <addr>" form is stripped to addr before matching the email pattern.
		String s = extractAddrSpec(address);
		Matcher match = Patterns.EMAIL_ADDRESS.matcher(s);
		return match.matches();
	}

	/**
	 * extract SmsInfo from cursor
	 * 
	 * @param smsInfo
	 * @param cursor
	 * @param resolver
	 * @return
	 */
	protected SmsInfo injectSmsInfo(SmsInfo smsInfo, Cursor cursor,
			ContentResolver resolver) {
		// Relies on the projection's column order: indices 0 to 12 are read, and 14 only when gid
		// is supported.
		smsInfo.mId = cursor.getInt(0);
		smsInfo.mThreadId = cursor.getInt(1);
		smsInfo.mAddress = cursor.getString(2);
		smsInfo.mPerson = cursor.getInt(3);
		smsInfo.mDate = cursor.getLong(4);
		smsInfo.mProtocol = cursor.getInt(5);
		smsInfo.mRead = cursor.getInt(6);
		smsInfo.mStatus = cursor.getInt(7);
		smsInfo.mType = cursor.getInt(8);
		smsInfo.reply_path_present = cursor.getInt(9);
		smsInfo.mSubject = cursor.getString(10);
		smsInfo.mBody = cursor.getString(11);
		smsInfo.mServiceCenter = cursor.getString(12);
		if (gidSupported) {
			smsInfo.mGid = cursor.getLong(14);
		}

		// messages of type 3 without address get it from their thread
		if (smsInfo.mType == 3
				&& TextUtils.isEmpty(smsInfo.mAddress)) {
			fillAddressFromThread(smsInfo, resolver);
		}
		return smsInfo;
	}

	/* methods for batch operations */
	private void clearPendingOperations() {
		// Lazily creates the shared list; later calls just empty it.
		if (null == pendingOperations) {
			pendingOperations = new ArrayList();
		}
		pendingOperations.clear();
	}

	/**
	 * apply all pending batch operations to system database
	 * 
	 * @param resolver
	 * @throws OperationApplicationException
	 * @throws RemoteException
	 */
	private void applyPendingOperations(ContentResolver resolver)
			throws OperationApplicationException, RemoteException {
		if (debugEnabled) {
			Log.i(TAG, "endTransaction begin");
		}

		try {
			if (DataUtils.isEmpty(pendingOperations)) {
				// An empty queue is a no-op.
				return;
			}
			resolver.applyBatch("sms", pendingOperations);
		} catch (OperationApplicationException e) {
			// calculate the new max batch size when above exception occurs
			// default value if the size can't be read from the exception
			int newMax = 45;
			try {
				String msg = e.getMessage();
				msg = msg.substring(msg.lastIndexOf(" ") + 1);
				newMax = Integer.parseInt(msg);
				// decrease the value for some margin
				final int margin = 5;
				if (newMax > margin) {
					// A margin of 5 is taken off; a message ending in 100 gives a new limit of 95.
					newMax -= margin;
				}
			} catch (Exception exp) {
				if (DevEnv.bBackupDebug) {
					Log.e(TAG, "fixBatchTooLarge()" + exp);
				}
			}

			// adjust the max size
			MAX_LINE_FOR_TRANSACTION = newMax;

			// retry
			ArrayList retryOperations = new ArrayList();
			// Retries the same operations in chunks of newMax; a failure here propagates to the
			// caller.
			for (int i = 0; i < pendingOperations.size(); i++) {
				retryOperations.add(pendingOperations.get(i));
				if (retryOperations.size() >= newMax
						|| i == pendingOperations.size() - 1) {
					resolver.applyBatch("sms", retryOperations);
					retryOperations.clear();
				}
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "endTransaction error. ", e);
			}
			// Other failures are rethrown so the restore caller sees them.
			throw e;
		}

		if (debugEnabled) {
			Log.i(TAG, "endTransaction end");
		}
	}

	/**
	 * build a ContentProviderOperation for sms insertion
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	private ContentProviderOperation buildInsertOperation(Context context,
			SmsInfo info) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(Sms.CONTENT_URI);
		builder.withValues(constructContentValue(context, info));
		// gid is added only here, not in constructContentValue, so direct inserts never carry a
		// group id.
		if (gidSupported) {
			builder.withValue(CLM_GID.resolved, info.mGid);
			if (info.mGid > 0 && hiddenSupported) {
				// Only the first inserted row of each group stays visible; every later row with
				// that gid gets hidden=1.
				if (hiddenGids.contains(info.mGid)) {
					builder.withValue(CLM_HIDDEN.resolved, 1);
				} else {
					hiddenGids.add(info.mGid);
				}
			}
		}
		return builder.build();
	}

	/**
	 * commit the recovered sms to system database
	 * 
	 * @param context
	 */
	public void commitInsertion(Context context)
			throws OperationApplicationException, RemoteException {
		// Flush first so buffered records become queued operations, then apply the whole queue.
		flushPendingInfos(context);
		applyPendingOperations(context.getContentResolver());
		pendingOperations.clear();
	}

	/**
	 * get all projections for SMS projection
	 * 
	 * @return
	 */
	protected String[] getProjections() {
		// A null projection makes the query return all columns.
		return null;
	}

	/**
	 * get all projections with GID
	 * 
	 * @return
	 */
	protected String[] getProjectionsIncludeGid() {
		// Also null, so the query returns all columns.
		return null;
	}

	public int getDuplicatedSms() {
		return duplicatedCount;
	}

	public HashMap getPersonId(ContentResolver resolver) {
		Cursor cursor = null;
		try {
			// data1 holds the phone number and raw_contact_id the owning raw contact.
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { "data1", "raw_contact_id" }, null, null, null);
			if (cursor != null) {
				HashMap map = new HashMap();
				while (cursor.moveToNext()) {
					String number = cursor.getString(0);
					// When one number appears on several contacts, the last row read wins.
					map.put(number, cursor.getInt(1));
				}
				return map;
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + e);
			}
		} finally {
			DataUtils.closeCursor(cursor);
		}

		return null;
	}

	/**
	 * get sms count
	 * 
	 * @param resolver
	 * @return
	 */
	public int getSmsCount(ContentResolver resolver) {
		int smsCount = 0;
		if (null == resolver) {
			return smsCount;
		}

		Cursor cursor = null;
		try {
			// Counts rows by fetching a cursor over all columns; 0 on null resolver or any
			// failure.
			cursor = resolver.query(Sms.CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				smsCount = cursor.getCount();
			}
		} catch (Exception e) {
			if (DevEnv.bBackupDebug) {
				Log.e(TAG, "" + e);
			}
			smsCount = 0;
		} finally {
			DataUtils.closeCursor(cursor);
		}

		return smsCount;
	}

	/**
	 * interface to receive loaded SMSInfo
	 * 
	 */
	public interface SmsLoadResultReceiver {
		// some init work when total count of sms got
		void setTotalCount(int totalCount);

		// return false to stop loading
		boolean onSmsInfoCreated(SmsInfo smsInfo);
	}
}
