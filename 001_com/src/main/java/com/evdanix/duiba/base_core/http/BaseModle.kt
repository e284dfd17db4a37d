/*
 * Adds the typed payload resInfo, which starts as null, to the shared state and stateInfo fields.
 */
package com.evdanix.duiba.base_core.http

/**
 * 带业务数据 resInfo 的接口返回体
 */
open class BaseModle<T> : BaseModleNoinfo() {
    var resInfo: T? = null

    override fun toString(): String = "BaseModle(state=$state, stateInfo=$stateInfo, resInfo=$resInfo)"
}
