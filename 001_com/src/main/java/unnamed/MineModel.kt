package unnamed

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import io.reactivex.Observable

/**
 * The old "mine" tab's requests: the advert of the mine ad slot and the coupon the user holds, both for the
 * current SKU. Each read of a property makes a new request.
 */
class MineModel {
    val mineAdList: Observable<BaseModle<HottestAdvertiseInfo>>
        get() = ServiceFactory.getBang().getMineAdv(SkuHelper.SKU_ID_CURRENT, AppTypeHelper.APP_TYPE, MINE_AD_POSITION)

    val couponData: Observable<BaseModle<CouponInfo>>
        get() = ServiceFactory.getKeTang().getMineCouponData(UserHelper.USERID, AppTypeHelper.APP_TYPE, SkuHelper.SKU_ID_CURRENT)

    companion object {
        /** The ad slot of the mine tab. */
        const val MINE_AD_POSITION = 3
    }
}
