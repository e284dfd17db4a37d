package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Click and thread helpers for views: clicks closer together than 500 ms count once.
 */
public final class ViewUtils {
    private static final long CLICK_INTERVAL = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    public interface MainThreadCallBack {
        void mianThreadCallBack(int what);
    }

    public static void setOnClickListener(View view, final DialogViewFactory listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - last < CLICK_INTERVAL) {
                    return;
                }
                last = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void noFastClicks(View view, DialogViewFactory listener) {
        setOnClickListener(view, listener);
    }

    /** Runs the callback on the main thread, with what handed back. */
    public static void runInMainThread(final int what, final MainThreadCallBack callBack) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.mianThreadCallBack(what);
        } else {
            MAIN.post(() -> callBack.mianThreadCallBack(what));
        }
    }
}
