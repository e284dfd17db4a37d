package com.evdanix.duiba.base_core.global.config

/**
 * 当前所选 SKU 的信息（主页面取得 SKU 详情后赋值）
 */
object SkuHelper {
    /** 当前 SKU 的分组 id */
    @JvmField
    var GROUP_ID: Long = 0L

    /** 当前 SKU id */
    @JvmField
    var SKU_ID_CURRENT: Int = 0

    /** 当前 SKU 名称 */
    @JvmField
    var SKU_NAME: String = ""

    @JvmStatic
    fun getGROUP_ID(): Long = GROUP_ID

    @JvmStatic
    fun getSKU_ID_CURRENT(): Int = SKU_ID_CURRENT

    @JvmStatic
    fun getSKU_NAME(): String = SKU_NAME
}
