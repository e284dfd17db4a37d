package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.TextChangesCallback;
import com.evdanix.tool_core.base.LongConsumer;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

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
                if (last != 0 && now - last < CLICK_INTERVAL) {
                    return;
                }
                last = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Same as setOnClickListener: a click handler that ignores repeated taps. */
    public static void clicks(View view, DialogViewFactory listener) {
        setOnClickListener(view, listener);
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

    /** Hands over the Disposable of a delayed task, so the caller may cancel it. */
    public interface DisposableImpl {
        void getDisposable(Disposable disposable);
    }

    /** Reports the text of the view now and after each change. */
    public static void setTextChangesListener(TextView textView, final TextChangesCallback callback) {
        if (textView == null) {
            return;
        }
        RxTextView.textChanges(textView).subscribe(text -> {
            if (callback != null) {
                callback.onTextViewChanges(text);
            }
        }, Throwable::printStackTrace);
    }

    /** Calls delay.onDelay on the main thread after the given time. */
    public static void doSomeThingDelay(TimeUnit unit, long time, DisposableImpl disposable, final LongConsumer delay) {
        Disposable d = Observable.timer(time, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (delay != null) {
                        delay.onDelay(tick);
                    }
                }, Throwable::printStackTrace);
        if (disposable != null) {
            disposable.getDisposable(d);
        }
    }
}
