/*
 * One callback for a finished fetch; t may be null, so implementations must handle a null result.
 */
package com.evdanix.duiba.base_core.http

/**
 * 数据取完后的回调
 */
interface OnCompleteListenner<T> {
    fun onComplete(t: T?)
}
