package com.evdanix.integral_export

/**
 * The integral shop's VIP offers. This program has no integral shop: every look-up answers that the
 * SKU has no VIP offer (null).
 */
object IntegralVipHelper {
    @JvmStatic
    fun getVipBySkuAndTime(type: Int, callback: IntegralVipCallback) {
        callback.onSuccess(null)
    }
}
