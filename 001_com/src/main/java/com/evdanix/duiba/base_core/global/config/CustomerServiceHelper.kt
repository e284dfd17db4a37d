package com.evdanix.duiba.base_core.global.config

/**
 * 客服入口开关
 */
object CustomerServiceHelper {
    /** 是否显示客服入口 */
    @JvmField
    var IS_NEAD_CUSTOMER_SERVICE = true

    /** 是否区分 VIP 用户（为 true 时 SKU 的 VIP 用户不显示客服入口） */
    @JvmField
    var IS_DIFF_VIP = false
}
