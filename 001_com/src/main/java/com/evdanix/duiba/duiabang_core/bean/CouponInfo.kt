package com.evdanix.duiba.duiabang_core.bean

/**
 * A coupon for the current SKU: discount text, validity from startDate to endDate (ms), and whether the user has
 * already looked at it. id -1 stands for "no coupon".
 */
data class CouponInfo(
        var id: Int,
        var name: String,
        var startDate: Long,
        var endDate: Long,
        var discount: String) {
    var isUread: Boolean = false
}
