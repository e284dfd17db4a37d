// Stand-in for android-weak-handler (com.badoo.mobile.util, not served): a Handler on the main thread that holds
// what it is given (runnables, callback) only as long as the WeakHandler itself lives, so a screen holding it
// is not kept alive by pending messages; when the WeakHandler is gone, its pending work is dropped.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class WeakHandler {
    private final Handler.Callback callback; // strong reference, as long as this WeakHandler lives
    private final ExecHandler handler;
    /** The runnables posted and not yet run, each with the wrapper actually posted. */
    private final Map<Runnable, WeakRunnable> posted = Collections.synchronizedMap(new IdentityHashMap<Runnable, WeakRunnable>());

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final void removeCallbacks(Runnable r) {
        WeakRunnable wrapper = posted.remove(r);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /** token null removes every pending runnable and message. */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        if (token == null) {
            posted.clear();
        }
    }

    private WeakRunnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        WeakRunnable wrapper = new WeakRunnable(r, new WeakReference<>(posted));
        posted.put(r, wrapper);
        return wrapper;
    }

    private static final class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback c = callback.get();
            if (c != null) {
                c.handleMessage(msg);
            }
        }
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<Map<Runnable, WeakRunnable>> owner;

        WeakRunnable(Runnable delegate, WeakReference<Map<Runnable, WeakRunnable>> owner) {
            this.delegate = new WeakReference<>(delegate);
            this.owner = owner;
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            Map<Runnable, WeakRunnable> map = owner.get();
            if (map != null && r != null) {
                map.remove(r);
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
