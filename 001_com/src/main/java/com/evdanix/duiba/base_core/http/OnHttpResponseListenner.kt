/*
 * Success and failure callbacks: both take a nullable result, and onFailure also gets the
 * Throwable that ended the request.
 */
package com.evdanix.duiba.base_core.http

/**
 * 接口请求结果回调
 */
interface OnHttpResponseListenner<T> {
    fun onSuccsess(t: T?)

    fun onFailure(t: T?, throwable: Throwable)
}
