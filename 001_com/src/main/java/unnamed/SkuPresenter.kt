package unnamed

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Requests behind the SKU switch: list, detail and coupons.
 */
interface SkuPresenter {
    fun getSkuList(id: Int, context: RxAppCompatActivity)

    fun getSkuDetail(skuId: Int, context: RxAppCompatActivity)

    fun getMineSkuCoupon(context: RxAppCompatActivity)

    fun getSkuCoupon(context: RxAppCompatActivity, flag: Boolean, callback: WebViewBackCallback?)
}
