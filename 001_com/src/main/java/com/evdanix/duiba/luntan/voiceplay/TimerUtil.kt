/*
 * Calls the callback on the main thread at a fixed millisecond period until the returned
 * Disposable is disposed.
 */
package com.evdanix.duiba.luntan.voiceplay

import com.tencent.mars.xlog.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun interval(period: Long, update: () -> Unit): Disposable {
    // The first tick comes after one full period, not at once, and errors are only logged.
    return Observable.interval(period, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { update() },
                    { Log.e("timer", it.message) }
            )
}
