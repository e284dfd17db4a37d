/*
 * Callbacks a presenter uses to fill the SKU screen. List, detail and coupon results arrive
 * wrapped in BaseModle, alongside loading toggles and placeholder calls that receive the throwable
 * behind the failure.
 */
package unnamed

import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiabang.sku.bean.SkuInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * The screen that shows the SKU (exam subject) list, the current SKU's detail and its coupons.
 */
interface ISkuView {
    fun getSkuList(skulist: BaseModle<MutableList<SkuInfo>>)

    fun getSkuDetail(skudetail: BaseModle<SkuDetailInfo>)

    fun getMineSkuCouponData(skuCoupon: BaseModle<CouponInfo>)

    fun getMineSkuCouponDataFail()

    /**
     * Unlike getMineSkuCouponData, this also receives the activity, the isAutoShow flag and an
     * optional WebViewBackCallback with the coupon data.
     */
    fun getSkuCouponData(context: RxAppCompatActivity, skuCoupon: BaseModle<CouponInfo>, isAutoShow: Boolean, f: WebViewBackCallback?)

    fun showLodding()

    fun dismissLodding()

    fun showNoNetPlaceholder(throwable: Throwable)

    fun showWrongStatePlaceholder(throwable: Throwable)

    fun showNoDataPlaceholder(throwable: Throwable)
}
