/*
 * Data access behind the SKU switch. Network calls take an RxAppCompatActivity and deliver to the
 * caller's Observer. The cache getters give the stored response, or null when there is none.
 */
package unnamed

import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiabang.sku.bean.SkuInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer

/**
 * SKU data from the server and from the response cache.
 */
interface SkuRepository {
    fun getSku(at: Int, context: RxAppCompatActivity, subscriber: Observer<BaseModle<MutableList<SkuInfo>>>)

    fun getSkuByCache(): BaseModle<MutableList<SkuInfo>>?

    fun getSkuDetail(skuId: Int, context: RxAppCompatActivity, subscriber: Observer<BaseModle<SkuDetailInfo>>)

    /**
     * The cached detail is looked up by base URL and request parameters. The result, possibly
     * null, comes through the callback rather than as a return value.
     */
    fun getSkuDetailByCache(baseurl: String, configmap: Map<String, Any>, response: (BaseModle<SkuDetailInfo>?) -> Unit)

    fun getMeChatKeyBySkuId(skuId: Int): String

    fun getXiaoNengIdBySkuId(skuId: Int): String

    fun getMineSkuCouponInfo(context: RxAppCompatActivity, subscriber: Observer<BaseModle<CouponInfo>>)

    fun getSkuCouponInfo(context: RxAppCompatActivity, subscriber: Observer<BaseModle<CouponInfo>>)
}
