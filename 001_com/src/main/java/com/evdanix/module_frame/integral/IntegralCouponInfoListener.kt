/*
 * Callback for coupon results by type and success; the error callback defaults to doing nothing.
 */
package com.evdanix.module_frame.integral

/**
 * Description　:积分签到领取优惠券信息
 */
interface IntegralCouponInfoListener {

    fun getCouponInfo(type: Int, isSuccess: Boolean)

    fun signErroOrException(error: IntegralSignStateListener.StateInfo,s:String) {}
}
