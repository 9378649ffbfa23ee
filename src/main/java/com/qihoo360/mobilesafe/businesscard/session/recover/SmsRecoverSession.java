package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataHelper;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;

import java.io.BufferedReader;
import java.util.Observable;

/**
 * 从备份文件恢复短信: 逐条交给 SmsDataAccessor 去重写入, 最后刷新会话时间。
 * 观察者收到 int[]{已处理条数, 总条数}。
 */
public class SmsRecoverSession extends Observable {
    private static final String TAG = "SmsRecoverSession";

    private final Context context;
    private final BufferedReader reader;
    private final int total;
    private int count;

    /**
     * reader 位于首行(SMS-BACKUP:总数)之后
     */
    public SmsRecoverSession(Context context, BufferedReader reader, int total) {
        this.context = context;
        this.reader = reader;
        this.total = total;
    }

    /**
     * 返回写入的条数(不含重复的), 失败时返回 -1
     */
    public int recover() {
        SmsDataAccessor accessor = SmsDataAccessor.getInstance();
        try {
            accessor.initRecover(context.getContentResolver());
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                if (!accessor.insertSmsRecordSkipIfAlreadyExists(context, SmsDataHelper.parse(line), false)) {
                    return -1;
                }
                count++;
                if (count % 100 == 0 || count == total) {
                    notifyProgress(count);
                }
            }
            accessor.commitInsertion(context);
            SmsDataAccessor.refreshThreadDate(false, accessor.getAllRecoverThreads(),
                    context.getContentResolver(), new ThreadDateCallback());
            return count - accessor.getDuplicatedSms();
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "recover failed", e);
            }
            return -1;
        }
    }

    private void notifyProgress(int done) {
        setChanged();
        notifyObservers(new int[] { done, total });
    }

    /**
     * 刷新会话时间的进度回调
     */
    public interface RefreshThreadDateCallback {
        void setCount(int count);

        // 返回 false 时停止刷新
        boolean refreshOneThread();

        void over();
    }

    private final class ThreadDateCallback implements RefreshThreadDateCallback {
        @Override
        public void setCount(int threads) {
            if (DevEnv.bBackupDebug) {
                Log.i(TAG, "refresh " + threads + " threads");
            }
        }

        @Override
        public boolean refreshOneThread() {
            return true;
        }

        @Override
        public void over() {
            notifyProgress(count);
        }
    }
}
