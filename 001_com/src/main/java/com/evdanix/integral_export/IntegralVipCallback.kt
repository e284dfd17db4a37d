package com.evdanix.integral_export

/** Answer of the integral shop's VIP offer look-up. */
interface IntegralVipCallback {
    fun onSuccess(vipSkuEntity: IntegralVipSkuEntity?)
    fun onException(version: Int)
    fun onError(throwable: Throwable?)
}
