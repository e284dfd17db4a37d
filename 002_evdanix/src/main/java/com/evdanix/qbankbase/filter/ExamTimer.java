/*
 * Counts the seconds spent on the paper held by PaperDataManager, writing each tick into the
 * paper's used time and reporting it to listeners. updateState is the entry point. It fetches the
 * current paper again and restarts a one-second Rx interval for modes 1, 2 and 3 when status is 0
 * or 2, and stops the timer for any other status. tick shows elapsed time in modes 1 and 2 and a
 * countdown from the paper's limit in mode 3, ending the timer and firing the time-up and
 * countdown listeners at zero. Being a singleton, each set call replaces the previous listener.
 */
package com.evdanix.qbankbase.filter;

import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.TitleGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ExamTimer {
    private static ExamTimer instance;
    /**
     * Mode and status from the last updateState; tick reads mode to choose between elapsed time
     * and countdown.
     */
    private int mode;
    private int status;
    /**
     * Compared by reference in updateState to tell that a different paper object has been loaded.
     */
    private Paper<TitleGroup> paper;
    private Disposable timer;
    private TimeUpListener timeUpListener;
    private TimeTextListener textListener;
    private CountDownListener countDownListener;
    private TimeChangeListener timeChangeListener;

    private ExamTimer() {
    }

    public static ExamTimer getInstance() {
        if (instance == null) {
            instance = new ExamTimer();
        }
        return instance;
    }

    public void setTimeUpListener(TimeUpListener listener) {
        this.timeUpListener = listener;
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    public void setOnTimeChangeListener(TimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    /**
     * Starts (or keeps) the timer for the paper now held by PaperDataManager, as updateState.
     */
    public void startTimer(int mode, int status) {
        updateState(mode, status);
    }

    public void setTextListener(TimeTextListener listener) {
        this.textListener = listener;
    }

    /**
     * When PaperDataManager has no paper, nothing changes and a running timer keeps running. With
     * status 0 or 2 and a mode outside 1–3, the timer is also left as it is.
     */
    public void updateState(int mode, int status) {
        this.mode = mode;
        this.status = status;
        Paper<TitleGroup> previous = paper;
        paper = PaperDataManager.getInstance().getPaper();
        if (paper != null) {
            if (this.status == 0 || this.status == 2) {
                if (this.mode == 2 || this.mode == 1 || this.mode == 3) {
                    // Restarts only when no timer is live or the paper object changed, so repeated
                    // calls for the same paper do not reset or double the count.
                    if (timer == null || timer.isDisposed() || previous != paper) {
                        stopTimer();
                        startTimer();
                    }
                }
            } else {
                stopTimer();
            }
        }
    }

    public void stopTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    private void startTimer() {
        // intervalRange starts at the saved used time with no initial delay, so counting resumes
        // where it stopped: a used time of 125 emits 125 at once, then 126, 127 and so on, one per
        // second.
        timer = Observable
                .intervalRange(paper.getUsedTime(), Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        paper.setUsedTime(aLong);
                        tick();
                    }
                });
    }

    private void tick() {
        long time = paper.getUsedTime();
        // 模式 3 倒计时，其余模式显示已用时间
        if (mode == 3) {
            // getTime() * 60 gives the limit in seconds: a value of 30 is 1800, and with 1790 used
            // there are 10 seconds left. The text is formatted from the unclamped value, while
            // onTimeChange never gets less than 0.
            long remain = paper.getTime() * 60 - time;
            if (textListener != null) {
                textListener.onTextChanged(QbankApiPath.formatTime(remain));
            }
            if (timeChangeListener != null) {
                timeChangeListener.onTimeChange(Math.max(remain, 0));
            }
            if (remain <= 0) {
                // Disposed before the listeners run, so no further tick fires after time is up.
                timer.dispose();
                if (timeUpListener != null) {
                    timeUpListener.onTimeUp();
                }
                if (countDownListener != null) {
                    countDownListener.onCountDownFinish();
                }
            }
        } else if (mode == 2 || mode == 1) {
            if (textListener != null) {
                textListener.onTextChanged(QbankApiPath.formatTime(time));
            }
            if (timeChangeListener != null) {
                timeChangeListener.onTimeChange(time);
            }
        }
    }

    public interface TimeUpListener {
        void onTimeUp();
    }

    public interface TimeTextListener {
        void onTextChanged(String time);
    }

    /** The countdown of a timed paper reached 0. */
    public interface CountDownListener {
        void onCountDownFinish();
    }

    /** Each second: the seconds left (timed paper) or used (practice). */
    public interface TimeChangeListener {
        void onTimeChange(long seconds);
    }
}
