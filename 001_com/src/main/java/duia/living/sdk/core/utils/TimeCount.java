/*
 * Forwards only the end of a platform CountDownTimer to a listener; ticks are ignored, and start
 * and cancel are the inherited ones.
 */
package duia.living.sdk.core.utils;

import android.os.CountDownTimer;

/**
 * A countdown that calls its listener when it ends.
 */
public class TimeCount extends CountDownTimer {

    public interface OnTimeFinish {
        void onFinish();
    }

    private OnTimeFinish onTimeFinish;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimeFinish(OnTimeFinish onTimeFinish) {
        this.onTimeFinish = onTimeFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The listener is read only here, so it may be set after start; with none set, the end
        // passes silently.
        if (onTimeFinish != null) {
            onTimeFinish.onFinish();
        }
    }
}
