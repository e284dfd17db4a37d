package com.evdanix.duiba.base_core.util

import unnamed.AppContextHolder
import unnamed.MemberLevelUtils

/**
 * Names of SKUs (exam subjects). Only the chosen SKU's name is kept on the device, so other ids
 * give "".
 */
object SkuUtil {
    @JvmStatic
    fun getSkuNameBySkuId(skuId: Int): String {
        val context = AppContextHolder.getContext()
        return if (MemberLevelUtils.getSkuId(context) == skuId.toLong()) MemberLevelUtils.getSkuName(context) ?: "" else ""
    }
}
