/*
 * Drives a repeating one-second callback by re-posting a single Runnable on a main-thread Handler;
 * the first tick comes one second after construction.
 */
package duia.living.sdk.living.chat.kit;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks every second on the main thread, from creation until cancel(), telling its listener.
 */
public class DuiaLivingChatTimerTask {
    public static final long PERIOD_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DuiaLivingChatTimerLister listener;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // If onTick itself calls cancel, removeCallbacks runs before the re-post below, so
            // this flag is what stops the next run.
            if (cancelled) {
                return;
            }
            listener.onTick();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public DuiaLivingChatTimerTask(DuiaLivingChatTimerLister listener) {
        this.listener = listener;
        handler.postDelayed(tick, PERIOD_MS);
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
