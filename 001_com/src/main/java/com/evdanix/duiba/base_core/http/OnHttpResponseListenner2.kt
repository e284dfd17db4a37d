/*
 * Has the same two callbacks as OnHttpResponseListenner plus onSubscribe, which hands over the
 * RxJava Disposable; calling dispose() on it stops the request's stream.
 */
package com.evdanix.duiba.base_core.http

import io.reactivex.disposables.Disposable

/**
 * 接口请求结果回调，另外交出请求的 Disposable 以便调用方取消请求
 */
interface OnHttpResponseListenner2<T> {
    fun onSuccsess(t: T?)

    fun onFailure(t: T?, throwable: Throwable)

    fun onSubscribe(d: Disposable)
}
