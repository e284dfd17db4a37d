/*
 * Holds the common response fields. state starts at -1 rather than ResponseCode.STATE_SUCCESS (0),
 * so an object whose state is never set does not match success.
 */
package com.evdanix.duiba.base_core.http

import java.io.Serializable

/**
 * 接口返回的公共部分：state 为 [ResponseCode.STATE_SUCCESS] 时请求成功，stateInfo 为提示信息
 */
open class BaseModleNoinfo : Serializable {
    var state: Int = -1
    var stateInfo: String? = null

    override fun toString(): String = "BaseModleNoinfo(state=$state, stateInfo=$stateInfo)"
}
