/*
 * Extension helpers that move Observable subscription work to the io scheduler and deliver results
 * on the Android main thread.
 */
package com.evdanix.duiba.base_core.kt.ext

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *   io调度器  ----主线程调度器
 * */
fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 *  带有生命周期的 RxJava
 *   解决 RxJava 内存泄漏问题
 *
 * */
fun <T> Observable<T>.applySchedulersWithLifeCycle(rxAppCompatActivity: RxAppCompatActivity): Observable<T> {
    // The compose step comes after observeOn, so the RxLifecycle binding ends the stream at the
    // activity's matching lifecycle event.
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(rxAppCompatActivity.bindToLifecycle())
}
