package com.evdanix.duiba.base_core.kt.ext

/**
 * 接口请求失败的原因
 */
object HttpApiWrongState {
    /** state 正确但 resInfo 为空 */
    const val FAILURE_CAUSE_NO_INFO = "FAILURE_CAUSE_NO_INFO"
    /** state 不是成功状态 */
    const val FAILURE_CAUSE_WRONGSTATE = "FAILURE_CAUSE_WRONGSTATE"
    /** 没有网络 */
    const val FAILURE_CAUSE_NO_NET = "FAILURE_CAUSE_NO_NET"
    /** 其他错误 */
    const val FAILURE_CAUSE_OHTHER = "FAILURE_CAUSE_OHTHER"
}
