package com.evdanix.duiba.base_core.http

/**
 * 接口返回的 state 取值
 */
object ResponseCode {
    /** 请求成功 */
    const val STATE_SUCCESS = 0
}
