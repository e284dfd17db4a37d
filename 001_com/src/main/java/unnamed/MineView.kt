package unnamed

import android.content.Context
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo

/**
 * The old "mine" tab as its presenter (MinePrecenter) sees it: the ad slot and the user's coupon.
 */
interface MineView {
    fun getContext(): Context

    fun setAdViewData(adViewData: HottestAdvertiseInfo?)

    fun setCouponData(couponData: CouponInfo?)
}
