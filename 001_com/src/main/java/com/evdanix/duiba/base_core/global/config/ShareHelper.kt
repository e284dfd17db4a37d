package com.evdanix.duiba.base_core.global.config

/**
 * 分享开关
 */
object ShareHelper {
    /** 是否显示分享入口 */
    @JvmField
    var IS_NEAD_SHARE = true
}
