package com.evdanix.integral_export

/** A VIP membership of a SKU that the integral shop offers in exchange for points. */
class IntegralVipSkuEntity {
    var skuId: Int = 0
    var days: Int = 0
    var integral: Int = 0
}
