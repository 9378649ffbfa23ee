package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A manager with its own worker thread (started by start()) and a list of ActionListeners.
 * postMessage runs handleMessage on the worker thread; notifyListeners delivers on the main
 * thread. A listener added with codes only hears those codes; one added without codes hears all.
 */
public class BaseManager implements Handler.Callback {
    protected final String threadName;
    private HandlerThread thread;
    public Handler handler;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ActionListener, int[]> listeners = new LinkedHashMap<ActionListener, int[]>();

    public BaseManager(String threadName) {
        this.threadName = threadName;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread(threadName);
            thread.start();
            handler = new Handler(thread.getLooper(), this);
        }
    }

    public synchronized void release() {
        quitThread();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /** Ends the worker thread; start() makes a new one. */
    protected synchronized void quitThread() {
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    public void postMessage(int what, Object[] args) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, args));
        }
    }

    /**
     * Runs the work on the worker thread (or at once when no thread was started).
     */
    public void post(Runnable work) {
        Handler h = handler;
        if (h != null) {
            h.post(work);
        } else {
            work.run();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void addListener(ActionListener listener) {
        addListener(listener, null);
    }

    public void addListener(ActionListener listener, int[] codes) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.put(listener, codes);
        }
    }

    public void removeListener(ActionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Calls every listener interested in the code, on the main thread.
     */
    public void notifyListeners(final int code, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(code, args);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(code, args);
                }
            });
        }
    }

    private void deliver(int code, Object[] args) {
        ArrayList<Map.Entry<ActionListener, int[]>> copy;
        synchronized (listeners) {
            copy = new ArrayList<Map.Entry<ActionListener, int[]>>(listeners.entrySet());
        }
        for (Map.Entry<ActionListener, int[]> e : copy) {
            boolean still;
            synchronized (listeners) {
                still = listeners.containsKey(e.getKey());
            }
            if (still && accepts(e.getValue(), code)) {
                e.getKey().actionPerformed(code, args);
            }
        }
    }

    private static boolean accepts(int[] codes, int code) {
        if (codes == null) {
            return true;
        }
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
