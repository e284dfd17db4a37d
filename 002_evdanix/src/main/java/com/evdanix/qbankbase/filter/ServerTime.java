/*
 * Estimates the server's clock without trusting the device wall clock. A timestamp is fetched on
 * the io scheduler and handled on the main thread, where the gap between it and
 * SystemClock.elapsedRealtime is stored. currentTimeMillis adds that gap to the monotonic clock,
 * and falls back to System.currentTimeMillis until a gap is known. getInstance starts the first
 * fetch.
 */
package com.evdanix.qbankbase.filter;

import android.os.SystemClock;

import com.evdanix.qbankbase.net.QbankApiClient;
import com.evdanix.qbankbase.bean.QbankTimestamp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ServerTime {

    private static boolean synced = false;
    private static long offsetMillis = 0;
    public static ServerTime instance;

    public static ServerTime getInstance() {
        if (instance == null) {
            synchronized (ServerTime.class) {
                if (instance == null) {
                    instance = new ServerTime();
                    syncServerTime();
                }
            }
        }
        return instance;
    }

    public static void syncServerTime() {
        QbankApiClient.getInstance().getTimestamp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QbankTimestamp>() {
                    @Override
                    public void accept(@NonNull QbankTimestamp timestamp) {
                        // A response counts only with state 0 and a non-null resInfo. Otherwise
                        // synced stays false, and the next currentTimeMillis call asks again.
                        if (timestamp != null && timestamp.getState() == 0 && timestamp.getResInfo() != null) {
                            synced = true;
                            // For example, a server time of 1,000,000 arriving at elapsed 400
                            // gives an offset of 999,600, so at elapsed 1,400 the estimate is
                            // 1,001,000.
                            offsetMillis = timestamp.getResInfo().getTimestamp() - SystemClock.elapsedRealtime();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                    }
                });
    }

    /**
     * Each call made before a successful sync starts another request, so several requests can be
     * in flight at once. Request errors are ignored.
     */
    public static long currentTimeMillis() {
        if (!synced) {
            syncServerTime();
        }
        if (offsetMillis == 0) {
            return System.currentTimeMillis();
        } else {
            return SystemClock.elapsedRealtime() + offsetMillis;
        }
    }
}
